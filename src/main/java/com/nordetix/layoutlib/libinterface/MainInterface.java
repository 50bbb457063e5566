/*
 * Exposes request URL and JSON, save locations, an app id and a tile array.
 */
package com.nordetix.layoutlib.libinterface;

public interface MainInterface extends BaseLibInterface {
    String getRequestUrl();

    String getJson();

    String getZipSaveUrl();

    String getPhotoSaveUrl();

    int getAppId();

    String[] getTileArray();


}
