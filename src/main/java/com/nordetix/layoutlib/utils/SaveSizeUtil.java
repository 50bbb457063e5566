/*
 * Computes three candidate widths (low, medium, high) into static fields of ConstantLayoutLib and
 * sets ConstantLayoutLib.SPAWIDTH to the width stored under the "savesize" preference key. One
 * initSaveSize overload takes its base width from a window width and the other from the maximum
 * heap size. Both seed the preference with the medium width only when no value above zero is
 * stored. The three setters then persist one of the widths and mirror it in SPAWIDTH, running the
 * heap-based initialisation first if that width has not been computed yet.
 */
package com.nordetix.layoutlib.utils;

import android.content.Context;

import com.nordetix.layoutlib.ConstantLayoutLib;

public class SaveSizeUtil {

    public static void initSaveSize(Context context, int windowwidth) {
        int scaleSize;
        int tempwidth = windowwidth;
        // Caps the base width at 1440, so a 2000-pixel window gives low 1152, medium 1440 and high
        // 2016.
        if (tempwidth > 1440) {
            tempwidth = 1440;
        }
        // For a 1080-pixel window: low = (int)(1080*0.8) = 864, medium = 1080, high =
        // (int)(1080*1.4) = 1512.
        scaleSize = (int) (tempwidth * 0.8f);
        ConstantLayoutLib.LOWSIZE = scaleSize;
        ConstantLayoutLib.MEDIUMSIZE = tempwidth;
        ConstantLayoutLib.HIGHSIZE = (int) (tempwidth * 1.4f);
        // A stored value is kept across calls, so a previously chosen size survives; only a
        // missing or non-positive value is replaced by the medium width.
        if (SharePrefUtil.getInt(context, "savesize") <= 0) {
            SharePrefUtil.setInt(context, "savesize", ConstantLayoutLib.MEDIUMSIZE);
        }
        ConstantLayoutLib.SPAWIDTH = SharePrefUtil.getInt(context, "savesize");
    }

    /**
     * 初始化最大保存尺寸
     */
    public static void initSaveSize(Context context) {
        // maximum heap size in MB, used to pick the base save size
        int maxMemoryMb = (int) Runtime.getRuntime()
                .maxMemory() / 1024 / 1024;
        int tempwidth;
        // Example: a 192 MB heap falls in the second branch, giving medium 1280, low 1024 and high
        // (int)(1280*1.2) = 1536; this overload scales high by 1.2 rather than the 1.4 used by the
        // window-width overload.
        if (maxMemoryMb > 256) {
            tempwidth = 1440;
        } else if (maxMemoryMb > 128) {
            tempwidth = 1280;
        } else if (maxMemoryMb > 64) {
            tempwidth = 1080;
        } else if (maxMemoryMb >= 48) {
            tempwidth = 800;
        } else if (maxMemoryMb > 32) {
            tempwidth = 640;
        } else {
            tempwidth = 480;
        }
        float rate = 0.8f;
        int scaleSize;
        scaleSize = (int) (tempwidth * rate);
        ConstantLayoutLib.LOWSIZE = scaleSize;
        ConstantLayoutLib.MEDIUMSIZE = tempwidth;
        ConstantLayoutLib.HIGHSIZE = (int) (tempwidth * 1.2f);
        if (SharePrefUtil.getInt(context, "savesize") <= 0) {
            SharePrefUtil.setInt(context, "savesize", ConstantLayoutLib.MEDIUMSIZE);
        }
        ConstantLayoutLib.SPAWIDTH = SharePrefUtil.getInt(context, "savesize");
    }

    public static void setLowSize(Context mContext) {
        // A zero or negative field means no initSaveSize has run yet, so the heap-based overload
        // fills all three fields before the value is stored.
        if (ConstantLayoutLib.LOWSIZE <= 0) {
            initSaveSize(mContext);
        }
        SharePrefUtil.setInt(mContext, "savesize", ConstantLayoutLib.LOWSIZE);
        ConstantLayoutLib.SPAWIDTH = ConstantLayoutLib.LOWSIZE;
    }

    public static void setMediumSize(Context mContext) {
        if (ConstantLayoutLib.MEDIUMSIZE <= 0) {
            initSaveSize(mContext);
        }
        SharePrefUtil.setInt(mContext, "savesize", ConstantLayoutLib.MEDIUMSIZE);
        ConstantLayoutLib.SPAWIDTH = ConstantLayoutLib.MEDIUMSIZE;
    }

    public static void setHighSize(Context mContext) {
        if (ConstantLayoutLib.HIGHSIZE <= 0) {
            initSaveSize(mContext);
        }
        SharePrefUtil.setInt(mContext, "savesize", ConstantLayoutLib.HIGHSIZE);
        ConstantLayoutLib.SPAWIDTH = ConstantLayoutLib.HIGHSIZE;
    }
}
