/*
 * Fixed configuration for the layout library's main screen: a request endpoint, three tab titles
 * and the theme. The JSON and both save URLs are null, and the app id is 0.
 */
package com.example.rcplatform.library_mirror.layoutConfig;

import com.example.rcplatform.library_mirror.R;
import com.nordetix.layoutlib.libinterface.MainInterface;

public class MianIm implements MainInterface {
    @Override
    public String getRequestUrl() {
        return "https://api.example/StickerWeb/3d/wallpaper.do";
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public String getZipSaveUrl() {
        return null;
    }

    @Override
    public String getPhotoSaveUrl() {
        return null;
    }

    @Override
    public int getAppId() {
        return 0;
    }

    @Override
    public String[] getTileArray() {
        // A new array on each call, so callers may change it.
        return new String[]{"Template", "Download", "Photo"};
    }

    @Override
    public int getTheme() {
        return R.style.StandardTheme;
    }
}
