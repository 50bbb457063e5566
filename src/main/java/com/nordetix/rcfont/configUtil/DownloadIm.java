/*
 * Adapts this app to the layout library's download screen by supplying its theme, launching
 * EditActivity for a chosen image, and building the rate-prompt title. The layout library calls
 * these methods through DownloadInterface.
 */
package com.nordetix.rcfont.configUtil;

import android.content.Context;
import android.content.Intent;

import com.nordetix.layoutlib.libinterface.DownloadInterface;
import com.nordetix.layoutlib.utils.LogUtil;
import com.nordetix.rcfont.R;
import com.nordetix.rcfont.activity.EditActivity;

public class DownloadIm implements DownloadInterface {

    @Override
    public int getTheme() {
        return R.style.DownloadImTheme_fontlib;
    }

    @Override
    public void startEditActivity(Context context, String imagepath, String dirName, String zipSaveRootUrl, String photoSaveRootUrl) {
        // The four arguments travel as string extras under fixed keys; the zip and photo roots are
        // stored under keys without the Url suffix that their parameter names carry.
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("imagepath", imagepath);
        intent.putExtra("zipSaveRoot", zipSaveRootUrl);
        intent.putExtra("dirName", dirName);
        intent.putExtra("photoSaveRoot", photoSaveRootUrl);
        LogUtil.e("zipSaveUrl====" + zipSaveRootUrl);
        LogUtil.e("photoSaveUrl====" + photoSaveRootUrl);
        context.startActivity(intent);
    }

    @Override
    public String getRateName(Context context) {
        // No spaces are inserted, so the title is Love, the app name and a question mark run
        // together.
        return "Love" + context.getString(R.string.app_name) + "?";
    }

}
