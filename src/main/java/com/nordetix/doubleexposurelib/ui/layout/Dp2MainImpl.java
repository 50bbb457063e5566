/*
 * Configures the layout library's main screen for app id 103 with a fixed request URL, no JSON,
 * empty save paths, three tab titles and a theme.
 */
package com.nordetix.doubleexposurelib.ui.layout;

import com.nordetix.doubleexposurelib.R;
import com.nordetix.layoutlib.libinterface.MainInterface;

public class Dp2MainImpl implements MainInterface {
    @Override
    public String getRequestUrl() {
        return "https://wallpaper.example/StickerWeb/3d/wallpaper.do";
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public String getZipSaveUrl() {
        return "";
    }

    @Override
    public String getPhotoSaveUrl() {
        return "";
    }

    @Override
    public int getAppId() {
        // This id alone sets this class apart from Dp1MainImpl (102) and Dp3MainImpl (104), whose
        // other values are the same.
        return 103;
    }

    @Override
    public String[] getTileArray() {
        // Three titles in the order Template, Download, Photo.
        return new String[]{"Template", "Download", "Photo"};
    }

    @Override
    public int getTheme() {
        return R.style.MianImTheme;
    }
}
