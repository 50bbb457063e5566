package com.nordetix.filter.opengl.renderer;

import com.nordetix.filter.opengl.bean.OnFramePreparedListener;
import com.nordetix.filter.opengl.bean.RCSurfaceTextureInterface;

/** A renderer of a stream of frames (a camera preview) that arrive in a SurfaceTexture. */
public interface RCOpenGLSurfaceTextureRenderer extends RCOpenGLRenderer {

	void setOnFramePreparedListener(OnFramePreparedListener listener);

	/** Replaces the stream the frames come from. */
	void setSurfaceTextureObject(RCSurfaceTextureInterface surfaceTexture);
}
