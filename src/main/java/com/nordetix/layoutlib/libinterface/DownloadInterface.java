/*
 * Opens an edit screen from a URL, config file name, photo save location and draw info, and
 * returns a rate name.
 */
package com.nordetix.layoutlib.libinterface;

import android.content.Context;

public interface DownloadInterface extends BaseLibInterface {
    void startEditActivity(Context context, String url, String configFileName, String savePhotoUrl, String drawInfoString);

    String getRateName(Context context);
}
