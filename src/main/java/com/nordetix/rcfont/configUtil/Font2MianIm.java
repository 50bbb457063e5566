/*
 * Returns fixed MainInterface settings for the second font set. These match the first set's
 * settings except that the app id is 10001: same endpoint, empty save locations, the same three
 * tab titles and style, and null JSON.
 */
package com.nordetix.rcfont.configUtil;

import com.nordetix.layoutlib.libinterface.MainInterface;
import com.nordetix.rcfont.R;

public class Font2MianIm implements MainInterface {
    @Override
    public int getAppId() {
        return 10001;
    }

    @Override
    public String getRequestUrl() {
        return "https://stickers.example/StickerWeb/3d/wallpaper.do";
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
    public String[] getTileArray() {
        // A new array is created on each call.
        return new String[]{"Template", "Download", "Photo"};
    }

    @Override
    public int getTheme() {
        return R.style.MianImTheme_fontlib;
    }

    @Override
    public String getJson() {
        return null;
    }
}
