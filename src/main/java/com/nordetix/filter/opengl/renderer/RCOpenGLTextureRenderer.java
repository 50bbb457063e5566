package com.nordetix.filter.opengl.renderer;

import android.graphics.Bitmap;

/** A renderer of a still picture. */
public interface RCOpenGLTextureRenderer extends RCOpenGLRenderer {

	void setBitmap(Bitmap bitmap);
}
