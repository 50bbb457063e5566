/*
 * Reports how many bytes are free on the external storage volume, read from its filesystem
 * statistics.
 */
package com.nordetix.doubleexposurelib.utils;

import android.os.Environment;
import android.os.StatFs;

/** Free space on the external storage. */
public class AvailableSpaceHandler {

    public static long getExternalAvailableSpaceInBytes() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Widening to long before multiplying keeps large volumes from overflowing int arithmetic.
        return (long) stat.getAvailableBlocks() * stat.getBlockSize();
    }
}
