/*
 * Holds decoded bitmaps in one process-wide LruCache keyed by string, with its budget and entry
 * sizes counted in kilobytes. The instance comes from getInstance, and callers add, read, remove
 * or clear entries through it. getBitmapSize measures each bitmap for the cache's sizeOf.
 */
package com.nordetix.photopiplib.utils;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.nordetix.layoutlib.utils.Utils;

public class BitmapLruCache {
	private static BitmapLruCache bitmapLruCache = null;
	int MAXMEMONRY = (int) (Runtime.getRuntime().maxMemory() / 1024);

	public static class ImageCacheParams {
		/**
		 * Read once, when the singleton's cache is built, so a change after the first getInstance
		 * call has no effect. The default 10240 is in KB because sizeOf reports KB.
		 */
		public static int memCacheSize = DEFAULT_MEM_CACHE_SIZE;
	}

	LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>(
			ImageCacheParams.memCacheSize) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// Integer KB with a floor of 1, so a bitmap under 1024 bytes still uses budget; a
			// 100x100 ARGB_8888 bitmap of 40000 bytes counts as 39.
			int bitmapSize = BitmapLruCache.getBitmapSize(bitmap) / 1024;
			return bitmapSize == 0 ? 1 : bitmapSize;
		}

		@Override
		protected void entryRemoved(boolean evicted, String key,
				Bitmap oldValue, Bitmap newValue) {
			Log.e("tag", "hard cache is full , push to soft cache");
		}
	};

	private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 10;// 10MB, measured in KB

	public static BitmapLruCache getInstance() {
		if (bitmapLruCache == null) {
			bitmapLruCache = new BitmapLruCache();
		}
		return bitmapLruCache;
	}

	private BitmapLruCache() {
	}

	public void addBitmapToCache(String key, Bitmap bitmap) {
		if (key != null && bitmap != null && mMemoryCache != null) {
			mMemoryCache.put(key, bitmap);
		}
	}

	public Bitmap getBitmapFromMemCache(String data) {
		Bitmap memValue = null;
		if (mMemoryCache != null) {
			memValue = mMemoryCache.get(data);
		}
		return memValue;
	}

	public synchronized void removeImageCache(String key) {
		if (key != null) {
			if (mMemoryCache != null) {
				// The removed bitmap is recycled, so anyone still holding it must not draw it
				// afterwards.
				Bitmap bm = mMemoryCache.remove(key);
				if (bm != null)
					bm.recycle();
			}
		}
	}

	public void clearCache() {
		if (mMemoryCache != null) {
			mMemoryCache.evictAll();
		}
	}

	@TargetApi(19)
	public static int getBitmapSize(Bitmap value) {
		if (value == null) {
			return 0;
		}
		if (Utils.hasKitKat()) {
			return value.getAllocationByteCount();
		}

		if (Utils.hasHoneycombMR1()) {
			return value.getByteCount();
		}

		return value.getRowBytes() * value.getHeight();
	}
}
