/*
 * Base contract for the library interfaces, exposing a theme as an int.
 */
package com.nordetix.layoutlib.libinterface;

public interface BaseLibInterface {
    int getTheme();
}
