package com.nordetix.filter.opengl.renderer;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.nordetix.filter.opengl.filter.RenderFilterInf;

/**
 * Draws a picture through a filter into a PixelBuffer (offscreen, on the calling thread), turned counterclockwise by
 * rotation degrees and limited to the clip rect; the device orientation is handed to the filter.
 */
public class RCEGLFilterRender extends RCFilterImageRender {

	private final int mDeviceOrientation;

	public RCEGLFilterRender(Bitmap bitmap, int rotation, int deviceOrientation, RectF clipRect) {
		mDeviceOrientation = deviceOrientation;
		setBitmap(bitmap);
		setRotation(rotation);
		setClipRect(clipRect);
	}

	@Override
	public void setFilter(RenderFilterInf filter) {
		filter.setDeviceOrientation(mDeviceOrientation);
		super.setFilter(filter);
	}

	/** The pbuffer's context is current on this thread until the buffer is destroyed: release at once. */
	@Override
	public void destroy() {
		super.destroy();
		runPendingTasks();
	}
}
