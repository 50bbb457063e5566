package com.nordetix.layoutlib.utils;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.util.Log;

public class BitmapLruCache {
	//默认内存缓存大小
	private static final int DEFAULT_MEM_CACHE_SIZE = 1024*10 ; // 10MB
	private static BitmapLruCache bitmapLruCache;
	int MAXMEMONRY = (int) (Runtime.getRuntime().maxMemory() / 1024);
	private BitmapLruCache(){}
    public static BitmapLruCache getInstance() {
    	if(bitmapLruCache==null) {
    		bitmapLruCache=new BitmapLruCache();
    	}
    	return bitmapLruCache;
    }
	//图片硬引用缓存
    LruCache<String,Bitmap> mMemoryCache = null;
    {
	   	mMemoryCache=new LruCache<String, Bitmap>(ImageCacheParams.memCacheSize){
	    	@Override
		   	protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
		    	Log.e("tag", "hard cache is full , push to soft cache");
		    }
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// The cache size will be measured in kilobytes rather than
				// number of items.
				int bitmapSize = getBitmapSize(value) / 1024;
				return bitmapSize == 0 ? 1 : bitmapSize;
			}
		};
	}
 
    public void addBitmapToCache(String key, Bitmap bitmap) {
    	if (key != null && bitmap != null) {
    		// Add to memory cache
    		if (mMemoryCache != null) {
    			mMemoryCache.put(key, bitmap);
    		}
    	}
    }
 
    public Bitmap getBitmapFromMemCache(String key) {
    	Bitmap memValue = null;
 
    	if (mMemoryCache != null) {
    		memValue = mMemoryCache.get(key);
    	}
 
    	return memValue;
    }
 
    synchronized public void removeImageCache(String key) {
    	if (key != null) {
    		if (mMemoryCache != null) {
    			Bitmap bm = mMemoryCache.remove(key);
    			if (bm != null) {
    				bm.recycle();
    			}
    		}
    	}
    }

	public void clearCache() {
		if (mMemoryCache != null) {
			mMemoryCache.evictAll();
		}
	}
	
	
    public static class ImageCacheParams {
        // Default memory cache size in kilobytes
        public static int memCacheSize = DEFAULT_MEM_CACHE_SIZE;
    }
 
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int getBitmapSize(Bitmap bitmap) {
        if (bitmap == null){
            return 0;
        }
    	if (Utils.hasKitKat()) {
    		return bitmap.getAllocationByteCount();
    	}
        if (Utils.hasHoneycombMR1()) {
            return bitmap.getByteCount();
        }

        // Pre HC-MR1
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
 
}
