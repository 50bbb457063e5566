/*
 * Provides static helpers that read the app's ad id through RCAppUtils and compare the running
 * Android API level against fixed releases.
 */
package com.nordetix.layoutlib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.nordetix.moreapp.util.RCAppUtils;

public class Utils {

    /** The app's id at its servers: the manifest's rc_ad_id meta-data. */
    public static int getRCAdId(Context context) throws PackageManager.NameNotFoundException {
        return RCAppUtils.getRCAdId(context);
    }

    /**
     * True on API level 19 and above.
     */
    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * True on API level 12 and above.
     */
    public static boolean hasHoneycombMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }
}
