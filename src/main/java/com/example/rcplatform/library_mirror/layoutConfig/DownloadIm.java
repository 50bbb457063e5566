/*
 * Supplies the layout library's download screen with a theme, a rate-prompt label and a launcher
 * that opens MirrorActivity for a chosen image.
 */
package com.example.rcplatform.library_mirror.layoutConfig;

import android.content.Context;
import android.content.Intent;

import com.example.rcplatform.library_mirror.MirrorActivity;
import com.example.rcplatform.library_mirror.R;
import com.nordetix.layoutlib.libinterface.DownloadInterface;

public class DownloadIm implements DownloadInterface {
    @Override
    public int getTheme() {
        return R.style.StandardTheme;
    }

    @Override
    public void startEditActivity(Context context, String imagepath, String dirName, String zipSaveRootUrl, String photoSaveRootUrl) {
        Intent intent = new Intent(context, MirrorActivity.class);
        intent.putExtra("save_path", photoSaveRootUrl);
        intent.putExtra(Intent.EXTRA_STREAM, imagepath);
        // The config folder is the two values joined by a slash, e.g. zip root "/a" and dirName
        // "x" give "/a/x".
        intent.putExtra("config_folder_path", zipSaveRootUrl + "/" + dirName);
        context.startActivity(intent);
    }

    @Override
    public String getRateName(Context context) {
        // For example, rate text "Mirror" gives "Love Mirror?".
        return "Love " + MirrorModuleManager.getInstance().getRateText() + "?";
    }
}
