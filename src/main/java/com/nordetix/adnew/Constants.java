/*
 * Holds one compile-time debug switch, currently turned off.
 */
package com.nordetix.adnew;

public class Constants {
    //开关
    public static final boolean IS_DEBUG = false;
}
