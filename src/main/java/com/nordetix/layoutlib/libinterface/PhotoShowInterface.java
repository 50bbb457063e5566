/*
 * Adds no methods of its own; only getTheme is inherited from BaseLibInterface.
 */
package com.nordetix.layoutlib.libinterface;

public interface PhotoShowInterface extends BaseLibInterface {

}
