/*
 * Sets three output-size presets in the layout library's shared constants and keeps the chosen
 * save size in preferences under "savesize". Both initSaveSize overloads derive low, medium and
 * high from one base length. They store medium as the default only when no positive size is saved
 * yet, then copy the saved value into SPAWIDTH. Each setter persists one preset and mirrors it
 * into SPAWIDTH, first running the memory-based init if that preset is still unset.
 */
package com.nordetix.photopiplib.utils;

import android.content.Context;

import com.nordetix.layoutlib.ConstantLayoutLib;
import com.nordetix.layoutlib.utils.SharePrefUtil;

public class SaveSizeUtil {
    public static void initSaveSize(Context context, int maxSize) {
        // Caps the base at 1440, so a request of 2000 gives 1152, 1440 and 2016.
        if (maxSize > 1440) {
            maxSize = 1440;
        }
        ConstantLayoutLib.LOWSIZE = (int) (maxSize * 0.8f);
        ConstantLayoutLib.MEDIUMSIZE = maxSize;
        ConstantLayoutLib.HIGHSIZE = (int) (maxSize * 1.4f);
        // A positive saved size is never overwritten here, so an earlier choice survives later
        // init calls.
        if (SharePrefUtil.getInt(context, "savesize") <= 0) {
            SharePrefUtil.setInt(context, "savesize", ConstantLayoutLib.MEDIUMSIZE);
        }
        ConstantLayoutLib.SPAWIDTH = SharePrefUtil.getInt(context, "savesize");
    }

    public static void initSaveSize(Context context) {
        // Heap limit in megabytes. A 192 MB limit falls in the above-128 band and yields 1024,
        // 1280 and 1536.
        int maxSize = (int) Runtime.getRuntime().maxMemory() / 1024 / 1024;
        float lowPercent = 0.8f;
        float highPercent = 1.2f;
        int imageMaxLength;
        if (maxSize > 256) {
            imageMaxLength = 1440;
        } else if (maxSize > 128) {
            imageMaxLength = 1280;
        } else if (maxSize > 64) {
            imageMaxLength = 1080;
        } else if (maxSize >= 48) {
            imageMaxLength = 800;
        } else if (maxSize > 32) {
            imageMaxLength = 640;
        } else {
            imageMaxLength = 480;
        }
        ConstantLayoutLib.LOWSIZE = (int) (imageMaxLength * lowPercent);
        ConstantLayoutLib.MEDIUMSIZE = imageMaxLength;
        ConstantLayoutLib.HIGHSIZE = (int) (imageMaxLength * highPercent);
        if (SharePrefUtil.getInt(context, "savesize") <= 0) {
            SharePrefUtil.setInt(context, "savesize", ConstantLayoutLib.MEDIUMSIZE);
        }
        ConstantLayoutLib.SPAWIDTH = SharePrefUtil.getInt(context, "savesize");
    }

    public static void setLowSize(Context context) {
        if (ConstantLayoutLib.LOWSIZE <= 0) {
            initSaveSize(context);
        }
        SharePrefUtil.setInt(context, "savesize", ConstantLayoutLib.LOWSIZE);
        ConstantLayoutLib.SPAWIDTH = ConstantLayoutLib.LOWSIZE;
    }

    public static void setMediumSize(Context context) {
        if (ConstantLayoutLib.MEDIUMSIZE <= 0) {
            initSaveSize(context);
        }
        SharePrefUtil.setInt(context, "savesize", ConstantLayoutLib.MEDIUMSIZE);
        ConstantLayoutLib.SPAWIDTH = ConstantLayoutLib.MEDIUMSIZE;
    }
    public static void setHighSize(Context context) {
        if (ConstantLayoutLib.HIGHSIZE <= 0) {
            initSaveSize(context);
        }
        SharePrefUtil.setInt(context, "savesize", ConstantLayoutLib.HIGHSIZE);
        ConstantLayoutLib.SPAWIDTH = ConstantLayoutLib.HIGHSIZE;
    }
}
