/*
 * Links the layout library's download flow to this module's editor. startEditActivity packs the
 * image path, folder name and both save roots into an Intent under fixed string keys and launches
 * the edit screen, while getTheme and getRateName supply the theme and a rating prompt.
 */
package com.nordetix.photopiplib.pipconfig;

import android.content.Context;
import android.content.Intent;

import com.nordetix.layoutlib.libinterface.DownloadInterface;
import com.nordetix.layoutlib.utils.LogUtil;
import com.nordetix.photopiplib.R;
import com.nordetix.photopiplib.activitys.EditActivityPiplib;

public class PIPDownloadImpl implements DownloadInterface {

    @Override
    public int getTheme() {
        return R.style.PIPAllImplTheme;
    }

    @Override
    public void startEditActivity(Context context, final String imagepath, String dirName, String zipSaveRootUrl,
                                  String photoSaveRootUrl) {
        Intent intent = new Intent(context,
                EditActivityPiplib.class);
        // These key strings are the contract with the receiving activity, and each value is stored
        // as a String extra.
        intent.putExtra("imagepath", imagepath);
        intent.putExtra("zipSaveRoot", zipSaveRootUrl);
        intent.putExtra("dirName", dirName);
        intent.putExtra("photoSaveRoot", photoSaveRootUrl);
        LogUtil.e("zipSaveUrl====" +zipSaveRootUrl);
        LogUtil.e("photoSaveUrl====" +photoSaveRootUrl);
        context.startActivity(intent);
    }

    @Override
    public String getRateName(Context context) {
        // For an app name X the result is "LoveX?", with no space inserted.
        return "Love" + context.getString(R.string.app_name) + "?";
    }
}
