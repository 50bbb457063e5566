/*
 * Holds the last capture result in static fields shared across the process: the full bitmap, a
 * preview bitmap, and an arbitrary data object with a type tag. getCache copies those references
 * into a PhotographCache and restore writes them back, so a caller can save the state, let it be
 * replaced, and then put it back.
 */
package com.example.nordetix.myapplication.bean;

import android.graphics.Bitmap;

/**
 * 拍照结果临时存储
 */

public class PhotographResultKeeper {

    public static final int TYPE_MULTI = 1;
    public static final int TYPE_SINGLE = 2;

    private static Bitmap mKeptBitmap;
    private static Bitmap mKeptPreviewBitmap;
    private static Object mKeptData;
    /**
     * Set by keepData and reset to 0 by clear.
     */
    private static int mKeptDataType;

    public static void keepBitmap(Bitmap bitmap) { mKeptBitmap = bitmap; }
    public static void keepPreviewBitmap(Bitmap bitmap) { mKeptPreviewBitmap = bitmap; }
    public static Bitmap getKeptPreviewBitmap() { return mKeptPreviewBitmap; }
    public static Bitmap getKeptBitmap() { return mKeptBitmap; }
    public static void clear() {
        mKeptBitmap = null;
        mKeptPreviewBitmap = null;
        // The type returns to 0, which matches neither TYPE_MULTI nor TYPE_SINGLE.
        mKeptDataType = 0;
        mKeptData = null;
    }

    public static void keepData(Object data, int type) {
        mKeptData = data;
        mKeptDataType = type;
    }

    public static Object getKeptData() {
        return mKeptData;
    }
    public static int getKeptDataType() { return mKeptDataType; }


    public static class PhotographCache{
        public Bitmap capture;
        public Bitmap preview;
        public int type;
        public Object data;
    }

    public static PhotographCache getCache() {
        // Copies references only, not bitmap pixels.
        PhotographCache cache = new PhotographCache();
        cache.capture = mKeptBitmap;
        cache.data = mKeptData;
        cache.preview = mKeptPreviewBitmap;
        cache.type = mKeptDataType;
        return cache;
    }

    public static void restore(PhotographCache cache) {
        // restore requires a non-null cache and replaces all four fields, including with nulls.
        keepBitmap(cache.capture);
        keepPreviewBitmap(cache.preview);
        keepData(cache.data, cache.type);
    }
}
