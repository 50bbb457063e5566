/*
 * Keeps one texture made from a bitmap and one filter, and draws the texture through the filter
 * each frame. The setters for filter and bitmap, and destroy, only queue work, and onDrawFrame
 * runs that queue on the GL thread before drawing, so these changes take effect in call order at
 * the next frame. Rotation and clip are plain fields read at draw time. A frame with no filter or
 * no texture stays the white clear colour.
 */
package com.nordetix.filter.opengl.renderer;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.nordetix.filter.opengl.filter.RenderFilterInf;
import com.nordetix.filter.opengl.utils.OpenGLUtils;
import com.nordetix.filter.opengl.utils.TextureRotationUtil;

import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws one picture through one filter, turned by a rotation and limited to a clip rect. Changes are queued and
 * made on the GL thread at the next frame.
 */
@SuppressLint("WrongCall")
public class RCFilterImageRender implements GLSurfaceView.Renderer {

	/**
	 * Work handed over from other threads; every access holds this queue's lock.
	 */
	private final Queue<Runnable> mTaskRunOnDraw = new LinkedList<Runnable>();
	private final FloatBuffer mCubeBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtil.CUBE);
	private final RectF mClipRect = new RectF(0f, 0f, 1f, 1f);
	private RenderFilterInf mFilter;
	private int mTexture = OpenGLUtils.NO_TEXTURE;
	private int mTextureWidth, mTextureHeight, mWidth, mHeight;
	/**
	 * Volatile because the caller's thread writes it and onDrawFrame reads it on the GL thread.
	 */
	private volatile int mRotation;

	public void setFilter(final RenderFilterInf filter) {
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				// Setting the same filter again keeps it; only a different one is released. The
				// current view and texture sizes are passed on, and they are still 0 if the
				// surface or bitmap has not arrived yet.
				if (mFilter != null && mFilter != filter) {
					mFilter.destroy();
				}
				mFilter = filter;
				if (!mFilter.isInited()) {
					mFilter.init();
				}
				mFilter.onViewChange(mWidth, mHeight);
				mFilter.onTextureSizeChange(mTextureWidth, mTextureHeight);
			}
		});
	}

	public void setBitmap(final Bitmap bitmap) {
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				// The bitmap is read here on the GL thread, so it must still be valid when the
				// task runs; an existing texture is reused rather than made anew.
				mTexture = OpenGLUtils.loadTexture(bitmap, mTexture);
				mTextureWidth = bitmap.getWidth();
				mTextureHeight = bitmap.getHeight();
				if (mFilter != null) {
					mFilter.onTextureSizeChange(mTextureWidth, mTextureHeight);
				}
			}
		});
	}

	/** Turns the picture counterclockwise by rotation degrees. */
	public void setRotation(int rotation) {
		mRotation = rotation;
	}

	protected void setClipRect(RectF clipRect) {
		mClipRect.set(clipRect);
	}

	public void setFilterProgress(float progress) {
		if (mFilter != null) {
			// Not queued: while setFilter's task is still waiting, mFilter is null here and the
			// value is dropped.
			mFilter.setSpecIntensity(progress);
		}
	}

	/** Releases the picture and the filter at the next frame. */
	public void destroy() {
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				OpenGLUtils.deleteTexture(mTexture);
				mTexture = OpenGLUtils.NO_TEXTURE;
				if (mFilter != null) {
					mFilter.destroy();
					mFilter = null;
				}
			}
		});
	}

	protected void runOnDraw(Runnable runnable) {
		synchronized (mTaskRunOnDraw) {
			mTaskRunOnDraw.add(runnable);
		}
	}

	protected void runPendingTasks() {
		synchronized (mTaskRunOnDraw) {
			while (!mTaskRunOnDraw.isEmpty()) {
				mTaskRunOnDraw.poll().run();
			}
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GLES20.glClearColor(1f, 1f, 1f, 1f);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		if (mFilter != null) {
			mFilter.init();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		mWidth = width;
		mHeight = height;
		GLES20.glViewport(0, 0, width, height);
		if (mFilter != null) {
			mFilter.onViewChange(width, height);
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		runPendingTasks();
		if (mFilter == null || mTexture == OpenGLUtils.NO_TEXTURE) {
			return;
		}
		mFilter.setSourceTexture(mTexture);
		// A full clip with no rotation keeps the filter's own coordinates. Otherwise new ones are
		// built each frame: with rotation 90 the bottom-left vertex (0,1) samples (0,0), and a
		// clip of 0.25..0.75 with rotation 0 maps it to (0.25,0.75).
		if (mRotation == 0 && mClipRect.left == 0 && mClipRect.top == 0 && mClipRect.right == 1 && mClipRect.bottom == 1) {
			mFilter.onDraw(mTexture);
		} else {
			mFilter.onDraw(mTexture, mCubeBuffer, OpenGLUtils.createFloatBuffer(
					TextureRotationUtil.getRotation(TextureRotationUtil.TEXTURE_NO_ROTATION, mRotation, mClipRect)));
		}
	}
}
