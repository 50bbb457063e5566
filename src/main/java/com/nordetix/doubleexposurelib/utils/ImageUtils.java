package com.nordetix.doubleexposurelib.utils;

import android.graphics.Bitmap;

/** Bitmap checks for the double-exposure views, which free the pictures they replace. */
public class ImageUtils {

    public static boolean isBitmapValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /** Frees the bitmap; null or already freed is left alone. */
    public static void recycleBitmap(Bitmap bitmap) {
        if (isBitmapValid(bitmap)) {
            bitmap.recycle();
        }
    }
}
