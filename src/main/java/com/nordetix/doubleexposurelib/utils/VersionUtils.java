/*
 * Reads this app's version code from its PackageManager entry, and tells whether the running
 * platform is older than API 16, Jelly Bean.
 */
package com.nordetix.doubleexposurelib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class VersionUtils
{
    public static int getAppVersionCode(Context context)
    {
        // The value stays 0 if the package lookup throws NameNotFoundException, so 0 means the
        // code could not be read.
        int versionCode = 0;
        try
        {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_CONFIGURATIONS);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static boolean lessThan16()
    {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
    }
}
