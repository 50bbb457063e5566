/*
 * Shows images in ImageViews through the Universal Image Loader singleton, which must have been
 * set up elsewhere before any call here. The first loadImage sets a placeholder when loading
 * starts. The second passes the caller's listener straight through. displayLocalImage turns a file
 * path into a file URI and decodes it at a size the caller gives.
 */
package com.nordetix.layoutlib.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nordetix.layoutlib.R;

public class ImageloadUtil {
	public static void loadImage(String imageurl, final ImageView imageview) {
		ImageLoader.getInstance().displayImage(imageurl, imageview, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
                // The bundled load_default image shows from the start of loading until the loader
                // puts in the bitmap.
                imageview.setImageResource(R.mipmap.load_default);
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
					// No failure type triggers any extra step, so after a failed load the view
					// keeps whatever the loader left in it.
					switch (failReason.getType()) {
					case IO_ERROR:
					break;
					case DECODING_ERROR:
					break;
					case NETWORK_DENIED:
					break;
					case OUT_OF_MEMORY:
					break;
					case UNKNOWN:
					break;
				}
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
		
	}
	
	public static void loadImage(String imageurl, ImageView imageview, ImageLoadingListener listener) {
		
		// The caller's listener gets every callback, and no placeholder is set here.
		ImageLoader.getInstance().displayImage(imageurl, imageview, listener);
		
	}


	public static void displayLocalImage(String imagePath, ImageView imageView,
			ImageSize targetSize) {
		// A null or empty path only shows the placeholder and starts no load.
		if (TextUtils.isEmpty(imagePath)) {
			imageView.setImageResource(R.mipmap.load_default);
		} else{
			imageView.setImageResource(R.mipmap.load_default);
			String loadPath = buildLocalImagePath(imagePath);
			// The view's tag records the URI last asked for this view.
			imageView.setTag(loadPath);
			ImageLoader imageLoader = ImageLoader.getInstance();
			// The view is wrapped in LocalImageAware, so the loader decodes to targetSize instead
			// of the view's measured size.
			imageLoader.displayImage(loadPath, new LocalImageAware(imageView, targetSize));
		}
	}
	
	/**
	 * Reports the given ImageSize as the view's width and height, so size must not be null or both
	 * getters throw NullPointerException.
	 */
	static class LocalImageAware extends ImageViewAware {
		
		private ImageSize size;

		public LocalImageAware(ImageView imageView, ImageSize size) {
			super(imageView);
			this.size = size;
		}
		
		@Override
		public int getHeight() {
			return size.getHeight();
		}

		@Override
		public int getWidth() {
			return size.getWidth();
		}
	}

	private static String buildLocalImagePath(String imagePath) {
		StringBuilder builder = new StringBuilder();
		return builder.append("file:///").append(imagePath).toString();
	}

}
