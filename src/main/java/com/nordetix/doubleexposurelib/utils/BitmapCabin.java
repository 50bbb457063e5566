/*
 * A process-wide holder that lets one part of the app hand a Bitmap to another by string key,
 * through a single instance created when the class loads. Callers put a bitmap under a key, then
 * read it with get or take it out with getAndRemove.
 */
package com.nordetix.doubleexposurelib.utils;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class BitmapCabin {

    public static final String KEY_REQUEST_CUT_BITMAP = "KEY_REQUEST_CUT_BITMAP";

    private static BitmapCabin sInstance = new BitmapCabin();
    private Map<String, Bitmap> mBitmaps = new HashMap<>();

    public static BitmapCabin getInstance() {
        return sInstance;
    }

    private BitmapCabin() {
    }

    public void putBitmap(String key, Bitmap bitmap) {
        mBitmaps.put(key, bitmap);
    }

    public Bitmap getAndRemove(String key) {
        return mBitmaps.remove(key);
    }

    public Bitmap get(String key) {
        return mBitmaps.get(key);
    }

    public void remove(String key) {
        if (mBitmaps.containsKey(key)) {
            mBitmaps.remove(key);
        }
    }
}
