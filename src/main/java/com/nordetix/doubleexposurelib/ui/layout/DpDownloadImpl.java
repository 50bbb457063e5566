/*
 * Opens the double exposure editor after a download. The underlay is the first file in the named
 * folder under the layout library's zip cache directory, and the overlay is the passed image path.
 * When no underlay file is found, no activity starts. The class also gives a theme and the text of
 * the rating prompt.
 */
package com.nordetix.doubleexposurelib.ui.layout;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nordetix.doubleexposurelib.R;
import com.nordetix.doubleexposurelib.ui.DoubleExposureActivity;
import com.nordetix.layoutlib.ConstantLayoutLib;
import com.nordetix.layoutlib.libinterface.DownloadInterface;

import java.io.File;

public class DpDownloadImpl implements DownloadInterface {
    @Override
    public int getTheme() {
        return R.style.DownloadImTheme;
    }

    @Override
    public void startEditActivity(Context context, String imagePath, String dirName,String zipUrl,String photoUrl) {

        Intent intent = new Intent(context, DoubleExposureActivity.class);
        String zipImage = getUnderlayImagePath(dirName);
        // A null result means the folder is missing, unreadable or empty, and then the editor is
        // not opened.
        if (!TextUtils.isEmpty(zipImage)) {
            intent.putExtra(DoubleExposureActivity.EXTRA_EXPOSURE_UNDERLAY_PATH, zipImage);
            intent.putExtra(DoubleExposureActivity.EXTRA_EXPOSURE_OVERLAY_PATH, imagePath);
            System.out.println("imagePath:"+imagePath);
            System.out.println("zipImage:"+zipImage);
            context.startActivity(intent);
        }

    }

    /**
     * Returns null if the folder does not exist, if listFiles gives null, or if the folder is
     * empty. Otherwise it returns the absolute path of the first entry. listFiles has no fixed
     * order, so with several files any of them may be picked.
     */
    private String getUnderlayImagePath(String dirName) {
        File zipImageFile = new File(ConstantLayoutLib.ZIP_CACHE_DIR);
        String zipImage = null;
        File f = new File(zipImageFile, dirName);
        if (f.exists()) {
            File[] fs = f.listFiles();
            if (fs != null && fs.length != 0) {
                zipImage = fs[0].getAbsolutePath();
            }
        }
        return zipImage;
    }

    @Override
    public String getRateName(Context ctx) {
        // For an app_name of "X", this returns "Love X?".
        return "Love "+ctx.getString(R.string.app_name)+"?";
    }


}
