/*
 * Keeps one lazily created, in-memory LRU cache of bitmaps keyed by string. It measures capacity
 * in kilobytes, so sizeOf reports each bitmap's byte size divided by 1024. memCacheSize is read
 * only when the instance's cache is built, so later changes do not resize an existing cache.
 */
package com.nordetix.layoutlib.utils;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.util.Log;

public class BitmapLruCache {
    private static final int DEFAULT_MEM_CACHE_SIZE = 10 * 1024;// 10MB
    int MAXMEMONRY = (int) (Runtime.getRuntime().maxMemory() / 1024);
    private static BitmapLruCache bitmapLruCache = null;

    private BitmapLruCache() {
    }

    public static BitmapLruCache getInstance() {
        if (bitmapLruCache == null) {
            bitmapLruCache = new BitmapLruCache();
        }
        return bitmapLruCache;
    }

    public static class ImageCacheParams {
        public static int memCacheSize = DEFAULT_MEM_CACHE_SIZE; // 默认使用10M内存
    }

    // 一级缓存
    LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>(ImageCacheParams.memCacheSize) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Rounds down to whole kilobytes with a floor of 1, so tiny bitmaps still count. For
            // example, 500 bytes gives 0, which becomes 1.
            int v = getBitmapSize(value) / 1024;
            return v == 0 ? 1 : v;
        }

        @Override
        protected void entryRemoved(boolean evicted, String key,
                                    Bitmap oldValue, Bitmap newValue) {
            // Runs on eviction and explicit removal alike. It only logs and does not recycle the
            // bitmap.
            Log.e("tag", "hard cache is full , push to soft cache");
        }
    };

    public void addBitmapToCache(String data, Bitmap bitmap) {
        // Null keys or bitmaps are ignored, because LruCache.put would throw on them.
        if (data == null || bitmap == null) {
            return;
        }
        // Add to memory cache
        if (mMemoryCache != null) {
            mMemoryCache.put(data, bitmap);
        }
    }


    public Bitmap getBitmapFromMemCache(String data) {
        Bitmap memBitmap = null;

        if (mMemoryCache != null) {
            memBitmap = mMemoryCache.get(data);
        }
        return memBitmap;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int getBitmapSize(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        // Prefers the allocation size on KitKat and later, then getByteCount, then rowBytes times
        // height. A 100x100 ARGB_8888 bitmap gives 400 * 100 = 40000 bytes, which sizeOf counts as
        // 39 KB.
        if (Utils.hasKitKat()) {
            return bitmap.getAllocationByteCount();
        }
        if (Utils.hasHoneycombMR1()) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public synchronized void removeImageCache(String url) {
        if (url != null) {
            if (mMemoryCache != null) {
                Bitmap bitmap = mMemoryCache.remove(url);
                if (bitmap != null) {
                    // The removed bitmap is recycled, so any caller still holding it can no longer
                    // draw it.
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        if (mMemoryCache != null) {
            // Empties the cache without recycling the bitmaps it held.
            mMemoryCache.evictAll();
        }
    }

}
