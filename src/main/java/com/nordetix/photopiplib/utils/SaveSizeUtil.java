package com.nordetix.photopiplib.utils;

import android.content.Context;

import com.nordetix.photopiplib.Constant;

public class SaveSizeUtil {
    public static void initSaveSize(Context context, int maxSize) {
        if (maxSize > 1440) {
            maxSize = 1440;
        }
        Constant.LOWSIZE = (int) (maxSize * 0.8f);
        Constant.MEDIUMSIZE = maxSize;
        Constant.HIGHSIZE = (int) (maxSize * 1.4f);
        if (SharePrefUtil.getInt(context, "savesize") <= 0) {
            SharePrefUtil.setInt(context, "savesize", Constant.MEDIUMSIZE);
        }
        Constant.SPAWIDTH = SharePrefUtil.getInt(context, "savesize");
    }

    public static void initSaveSize(Context context) {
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
        Constant.LOWSIZE = (int) (imageMaxLength * lowPercent);
        Constant.MEDIUMSIZE = imageMaxLength;
        Constant.HIGHSIZE = (int) (imageMaxLength * highPercent);
        if (SharePrefUtil.getInt(context, "savesize") <= 0) {
            SharePrefUtil.setInt(context, "savesize", Constant.MEDIUMSIZE);
        }
        Constant.SPAWIDTH = SharePrefUtil.getInt(context, "savesize");
    }

    public static void setLowSize(Context context) {
        if (Constant.LOWSIZE <= 0) {
            initSaveSize(context);
        }
        SharePrefUtil.setInt(context, "savesize", Constant.LOWSIZE);
        Constant.SPAWIDTH = Constant.LOWSIZE;
    }

    public static void setMediumSize(Context context) {
        if (Constant.MEDIUMSIZE <= 0) {
            initSaveSize(context);
        }
        SharePrefUtil.setInt(context, "savesize", Constant.MEDIUMSIZE);
        Constant.SPAWIDTH = Constant.MEDIUMSIZE;
    }
    public static void setHighSize(Context context) {
        if (Constant.HIGHSIZE <= 0) {
            initSaveSize(context);
        }
        SharePrefUtil.setInt(context, "savesize", Constant.HIGHSIZE);
        Constant.SPAWIDTH = Constant.HIGHSIZE;
    }
}
