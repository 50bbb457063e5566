package com.nordetix.filter.opengl.utils;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * An offscreen EGL pbuffer of the given size with its own OpenGL ES 2.0 context, current on the calling thread:
 * a renderer set on it draws one frame into it on getBitmap. Use and destroy it on the thread that made it.
 */
public class PixelBuffer {

	private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
	private static final int EGL_OPENGL_ES2_BIT = 4;

	private final int mWidth;
	private final int mHeight;
	private final EGL10 mEGL;
	private final EGLDisplay mDisplay;
	private final EGLConfig mConfig;
	private final EGLContext mContext;
	private final EGLSurface mSurface;
	private final GL10 mGL;
	private GLSurfaceView.Renderer mRenderer;

	public PixelBuffer(int width, int height) {
		mWidth = width;
		mHeight = height;
		mEGL = getEGL();
		mDisplay = mEGL.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		if (!mEGL.eglInitialize(mDisplay, new int[2])) {
			throw new IllegalStateException("eglInitialize failed");
		}
		int[] configAttributes = {
				EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8,
				EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
				EGL10.EGL_NONE};
		EGLConfig[] configs = new EGLConfig[1];
		int[] count = new int[1];
		if (!mEGL.eglChooseConfig(mDisplay, configAttributes, configs, 1, count) || count[0] == 0) {
			throw new IllegalStateException("no EGL config for a pbuffer");
		}
		mConfig = configs[0];
		mContext = mEGL.eglCreateContext(mDisplay, mConfig, EGL10.EGL_NO_CONTEXT,
				new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
		mSurface = mEGL.eglCreatePbufferSurface(mDisplay, mConfig,
				new int[]{EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE});
		if (!mEGL.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext)) {
			destroy();
			throw new IllegalStateException("eglMakeCurrent failed");
		}
		mGL = (GL10) mContext.getGL();
	}

	/** The EGL, or an IllegalStateException like any other EGL failure where the system has none (no native EGL). */
	private static EGL10 getEGL() {
		try {
			return (EGL10) EGLContext.getEGL();
		} catch (LinkageError e) {
			throw new IllegalStateException("no EGL implementation", e);
		}
	}

	public void setRenderer(GLSurfaceView.Renderer renderer) {
		mRenderer = renderer;
		mRenderer.onSurfaceCreated(mGL, mConfig);
		mRenderer.onSurfaceChanged(mGL, mWidth, mHeight);
	}

	/** Draws one frame with the renderer and reads it back. */
	public Bitmap getBitmap() {
		mRenderer.onDrawFrame(mGL);
		return OpenGLUtils.readPixels(mWidth, mHeight);
	}

	public void destroy() {
		mEGL.eglMakeCurrent(mDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
		mEGL.eglDestroySurface(mDisplay, mSurface);
		mEGL.eglDestroyContext(mDisplay, mContext);
	}
}
