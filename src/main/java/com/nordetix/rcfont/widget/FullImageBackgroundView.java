package com.nordetix.rcfont.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.nordetix.moreapp.util.RCImageUtils;

/** The user's photo as the picture's background, filling the square (centre-cropped). */
public class FullImageBackgroundView extends View {

	public interface OnImageBackgroundChangeListener {
		void onImageBackgroundChangedSuccess();

		void onImageDrawStart();

		void onImageBackgroundChangeFailed();
	}

	private OnImageBackgroundChangeListener listener;
	private Bitmap bitmap;
	private int request; // the latest setImagePath: an older, slower decode is not shown over it
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public FullImageBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnImageBackgroundChangeListener(OnImageBackgroundChangeListener listener) {
		this.listener = listener;
	}

	/** Decodes the photo at path away from the main thread, then shows it and tells the listener. */
	public void setImagePath(final String path) {
		if (listener != null) {
			listener.onImageDrawStart();
		}
		// The screen width bounds both sides. The minimum of 1 keeps the size positive so sampling
		// still applies.
		final int size = Math.max(getResources().getDisplayMetrics().widthPixels, 1);
		// The number is compared inside post, which runs on the UI thread.
		final int current = ++request;
		new Thread() {
			@Override
			public void run() {
				final Bitmap decoded = path == null ? null
						: RCImageUtils.decodeSampledBitmapFromFile(path, size, size, RCImageUtils.getImageAngle(path));
				post(new Runnable() {
					@Override
					public void run() {
						// A stale result is dropped, and the listener hears nothing about it.
						if (current != request) {
							return;
						}
						// On failure the previous photo stays shown.
						if (decoded != null) {
							bitmap = decoded;
							invalidate();
						}
						if (listener != null) {
							if (decoded != null) {
								listener.onImageBackgroundChangedSuccess();
							} else {
								listener.onImageBackgroundChangeFailed();
							}
						}
					}
				});
			}
		}.start();
	}

	/** Paints the photo over the whole canvas, as the saved picture's background. */
	public void drawBackground(Canvas canvas) {
		// Uses the canvas's size, so the saved picture can differ in size from the view.
		draw(canvas, canvas.getWidth(), canvas.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		draw(canvas, getWidth(), getHeight());
	}

	private void draw(Canvas canvas, int width, int height) {
		if (bitmap == null || width <= 0 || height <= 0) {
			return;
		}
		// max makes the photo cover the area and crops the overflow. For a 1080x1080 area and a
		// 2000x1500 photo, scale is 0.72. The crop is 1500x1500 at left 250, top 0.
		float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		int cropWidth = Math.round(width / scale);
		int cropHeight = Math.round(height / scale);
		int left = (bitmap.getWidth() - cropWidth) / 2;
		int top = (bitmap.getHeight() - cropHeight) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + cropWidth, top + cropHeight),
				new Rect(0, 0, width, height), paint);
	}
}
