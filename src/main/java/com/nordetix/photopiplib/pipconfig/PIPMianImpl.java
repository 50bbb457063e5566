/*
 * Supplies the layout library's configuration through MainInterface as fixed values: a request
 * URL, empty save paths, no JSON, app id zero, three tab titles and this library's theme style.
 */
package com.nordetix.photopiplib.pipconfig;

import com.nordetix.layoutlib.libinterface.MainInterface;
import com.nordetix.photopiplib.R;

public class PIPMianImpl implements MainInterface {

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
        // placeholder app id
        return 0;
    }

    @Override
    public String[] getTileArray() {
        // Three titles, in the order the interface's caller receives them.
        return new String[] { "Template", "Download", "Photo" };
    }

	@Override
	public int getTheme() {
		return R.style.PIPAllImplTheme;
	}
}
