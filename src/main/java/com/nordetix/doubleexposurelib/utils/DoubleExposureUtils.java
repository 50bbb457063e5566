/*
 * Chooses where and at what size double exposure results are saved. The result file is a unique
 * JPEG named by milliseconds inside a save folder. That folder comes from public Pictures storage
 * or from a fallback storage volume. The save size is read from shared preferences or derived from
 * the heap limit.
 */
package com.nordetix.doubleexposurelib.utils;

import android.content.Context;
import android.os.Environment;

import com.nordetix.doubleexposurelib.R;
import com.nordetix.doubleexposurelib.data.DoubleExposurePrefs;
import com.nordetix.layoutlib.utils.SharePrefUtil;

import java.io.File;
import java.util.List;

/**
 * Function:保存图片
 */

public class DoubleExposureUtils {
    public static int getDpVersion(Context context) {
        return DoubleExposurePrefs.getClickVersion(context);
    }

    public static File generateDoubleExposureResultFile(Context context) {
        File folder = getDefaultImageSaveDir(context);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The name starts at the current time in milliseconds and steps up by one while a file of
        // that name exists, so if 1000.jpg exists the result is 1001.jpg; the file itself is not
        // created here.
        long time = 0;
        File retFile;
        do {
            if (time == 0) {
                time = System.currentTimeMillis();
            } else {
                time = time + 1;
            }
            retFile = new File(folder, time + ".jpg");
        } while (retFile.exists());
        return retFile;
    }

    public static File getDefaultImageSaveDir(Context context) {
        File retDir;
        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // When public Pictures exists, results go to a subfolder named by the
        // dp_save_photo_dir_name string, which is created if needed.
        if (picturesDir.exists()) {
            retDir = new File(picturesDir, context.getString(R.string.dp_save_photo_dir_name));
            if (!retDir.exists()) {
                retDir.mkdirs();
            }
        } else {
            retDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            List<StorageUtils.StorageInfo> storages = StorageUtils.getStorageList();
            // A single storage volume is used even if it is read-only; with several, the first
            // writable one wins, and if none is writable the Pictures path set above is kept.
            if (storages.size() == 1) {
                retDir = new File(storages.get(0).path);
            } else {
                for (StorageUtils.StorageInfo strgInfo : storages) {
                    if (!strgInfo.readonly) {
                        retDir = new File(strgInfo.path);
                        break;
                    }
                }
            }
        }
        return retDir;
    }

    public static int getDoubleExposureResultSaveSize(Context context) {
        return getRcImageSaveSize(context);
    }

    private static int getRcImageSaveSize(Context context) {
        int savedSize = SharePrefUtil.getInt(context, "savesize");
        // A positive value stored under "savesize" is returned as it is; otherwise the size is
        // chosen from the maximum heap in megabytes.
        if (savedSize <= 0) {
            int max = (int) Runtime.getRuntime().maxMemory();
            int maxMemotry = max / 1024 / 1024;
            int mediumSize;
            float lowSizeRate, highSizeRate;
            lowSizeRate = 0.8f;
            highSizeRate = 1.2f;
            // Tiers by heap size: 300 MB gives 1440, 200 gives 1280 and 100 gives 1080; 64 gives
            // 800 because only the test against 48 matches; 40 gives 640, and 32 or less gives
            // 480.
            if (maxMemotry > 256) {
                mediumSize = 1440;
                lowSizeRate = 0.8f;
                highSizeRate = 1.5f;
            } else if (maxMemotry > 128) {
                mediumSize = 1280;
                lowSizeRate = 0.8f;
                highSizeRate = 1.5f;
            } else if (maxMemotry > 64) {
                mediumSize = 1080;
            } else if (maxMemotry >= 48) {
                mediumSize = 800;
            } else if (maxMemotry > 32) {
                mediumSize = 640;
            } else {
                mediumSize = 480;
            }
            int lowSize = (int) (mediumSize * lowSizeRate);
            int highSize = (int) (mediumSize * highSizeRate);
            savedSize = mediumSize;
            return mediumSize;
        }
        return savedSize;
    }

    public static void setRcImageSaveSize(Context context, int size) {
        DoubleExposurePrefs.setRcImageSaveSize(context, size);
    }
}
