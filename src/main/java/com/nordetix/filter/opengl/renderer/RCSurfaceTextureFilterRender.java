/*
 * Runs a stream of frames through the filters on the GL thread. Calls from other threads are
 * queued as tasks: mTaskRunOnDraw is drained at the start of each onDrawFrame and
 * mTaskRunAfterDraw at its end, so the filter list, crop rect and stream change only between
 * frames. On each frame it latches the newest image and copies it into one offscreen framebuffer
 * sized by crop and angle. Each filter then draws that same texture, which is also set as its
 * source. onSurfaceCreated must come first: it builds the copy program, starts the stream and
 * initialises filters already listed.
 */
package com.nordetix.filter.opengl.renderer;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.nordetix.filter.opengl.Constants;
import com.nordetix.filter.opengl.bean.OnFramePreparedListener;
import com.nordetix.filter.opengl.bean.RCSurfaceTextureInterface;
import com.nordetix.filter.opengl.bean.Size;
import com.nordetix.filter.opengl.filter.RenderFilterGroupInf;
import com.nordetix.filter.opengl.filter.RenderFilterInf;
import com.nordetix.filter.opengl.utils.OpenGLUtils;
import com.nordetix.filter.opengl.utils.TextureRotationUtil;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a stream of frames (a camera preview in a SurfaceTexture) through the filters added. Each frame is first
 * copied from the external texture into a framebuffer, turned by the angle and cut to the crop rect; every filter
 * then draws that picture into the view.
 */
@SuppressLint("WrongCall")
public class RCSurfaceTextureFilterRender implements RCOpenGLSurfaceTextureRenderer, SurfaceTexture.OnFrameAvailableListener {

	/**
	 * Positions pass straight through; only the texture coordinates are multiplied by the stream's
	 * transform matrix, which corrects the frame's orientation and any padding.
	 */
	private static final String FRAME_VERTEX_SHADER = "" +
			"attribute vec4 position;\n" +
			"attribute vec4 inputTextureCoordinate;\n" +
			"uniform mat4 uSTMatrix;\n" +
			"varying vec2 textureCoordinate;\n" +
			"void main()\n" +
			"{\n" +
			"    gl_Position = position;\n" +
			"    textureCoordinate = (uSTMatrix * inputTextureCoordinate).xy;\n" +
			"}";

	/**
	 * An external texture can only be sampled through samplerExternalOES with this extension, so
	 * ordinary 2D filters cannot read the stream directly; the frame is copied first.
	 */
	private static final String FRAME_FRAGMENT_SHADER = "" +
			"#extension GL_OES_EGL_image_external : require\n" +
			"precision mediump float;\n" +
			"varying vec2 textureCoordinate;\n" +
			"uniform samplerExternalOES inputImageTexture;\n" +
			"void main()\n" +
			"{\n" +
			"    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
			"}";

	private final List<RenderFilterInf> mFilters = Collections.synchronizedList(new ArrayList<RenderFilterInf>());
	/**
	 * Both queues are guarded by locking on the queue itself: any thread may add, and only runAll
	 * on the GL thread drains them.
	 */
	private final Queue<Runnable> mTaskRunOnDraw = new LinkedList<Runnable>();
	private final Queue<Runnable> mTaskRunAfterDraw = new LinkedList<Runnable>();
	private final FloatBuffer mCubeBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtil.CUBE);
	/**
	 * Refilled by getTransformMatrix after every updateTexImage and sent as uSTMatrix.
	 */
	private final float[] mSTMatrix = new float[16];
	/**
	 * Fractions of the frame, the whole frame by default; written only by a draw task.
	 */
	private final RectF mCropRect = new RectF(0f, 0f, 1f, 1f);
	private RCSurfaceTextureInterface mSurfaceTexture;
	private OnFramePreparedListener mFramePreparedListener;
	private RCOpenGLRenderer.OnErrorListener mErrorListener;
	/**
	 * Set directly rather than through a task, so it is volatile for drawFrame on the GL thread to
	 * see.
	 */
	private volatile float mAngle;
	private int mProgram;
	/**
	 * The texture size stays 0 until a stream starts with a size, and onDrawFrame draws nothing
	 * while it is 0.
	 */
	private int mWidth, mHeight, mTextureWidth, mTextureHeight;
	/**
	 * Holds {framebuffer, texture} from createFrameBuffer; null makes drawFrame create it again.
	 */
	private int[] mFrameBuffer;
	/**
	 * The size the framebuffer currently has, after crop and turn; filters are told it.
	 */
	private int mFrameWidth, mFrameHeight;

	public RCSurfaceTextureFilterRender(RCSurfaceTextureInterface surfaceTexture) {
		mSurfaceTexture = surfaceTexture;
	}

	@Override
	public void setOnFramePreparedListener(OnFramePreparedListener listener) {
		mFramePreparedListener = listener;
	}

	@Override
	public void setSurfaceTextureObject(final RCSurfaceTextureInterface surfaceTexture) {
		// Runs as a draw task because releasing the old texture and creating the new one need the
		// GL context.
		addTaskRunOnDraw(new Runnable() {
			@Override
			public void run() {
				releaseSurfaceTexture();
				mSurfaceTexture = surfaceTexture;
				startSurfaceTexture();
			}
		});
	}

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		if (mFramePreparedListener != null) {
			mFramePreparedListener.onFramePrepared();
		}
	}

	/** Makes the external texture for the stream and starts it; reports ERROR_SURFACE_TEXTURE_START_FAILED on failure. */
	private void startSurfaceTexture() {
		// The stream samples with linear filtering, and external textures only allow clamp-to-edge
		// wrapping.
		int[] texture = new int[1];
		GLES20.glGenTextures(1, texture, 0);
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture[0]);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		// Any runtime failure while starting the stream is reported, not thrown. The texture size
		// then keeps its earlier value, so with no earlier stream it stays 0 and frames are
		// skipped.
		try {
			mSurfaceTexture.setTexture(texture[0]);
			mSurfaceTexture.getSurfaceTexture().setOnFrameAvailableListener(this);
			mSurfaceTexture.setupSurfaceTextureObject();
			mSurfaceTexture.start();
			Size size = mSurfaceTexture.getTextureSize();
			mTextureWidth = size.getWidth();
			mTextureHeight = size.getHeight();
		} catch (RuntimeException e) {
			if (mErrorListener != null) {
				mErrorListener.onError(Constants.ERROR_SURFACE_TEXTURE_START_FAILED);
			}
		}
	}

	private void releaseSurfaceTexture() {
		if (mSurfaceTexture != null && mSurfaceTexture.getSurfaceTexture() != null) {
			mSurfaceTexture.getSurfaceTexture().release();
			OpenGLUtils.deleteTexture(mSurfaceTexture.getTexture());
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GLES20.glClearColor(0f, 0f, 0f, 1f);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		mProgram = OpenGLUtils.buildProgram(FRAME_VERTEX_SHADER, FRAME_FRAGMENT_SHADER);
		// A new surface brings a new context, so old framebuffer names are dropped, and drawFrame
		// builds one on its next call.
		mFrameBuffer = null;
		startSurfaceTexture();
		// Filters added before the context existed are initialised here; addFilter's task
		// initialises later ones.
		for (RenderFilterInf f : mFilters) {
			f.init();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		mWidth = width;
		mHeight = height;
		GLES20.glViewport(0, 0, width, height);
		for (RenderFilterInf f : mFilters) {
			f.onViewChange(width, height);
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// The queued tasks run after the clear and before drawing, so filters or crop queued
		// before this frame already apply to it.
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		runAll(mTaskRunOnDraw);
		SurfaceTexture surfaceTexture = mSurfaceTexture == null ? null : mSurfaceTexture.getSurfaceTexture();
		if (surfaceTexture != null && mTextureWidth > 0) {
			// The transform matrix belongs to the image just latched, so it must be read after
			// updateTexImage.
			surfaceTexture.updateTexImage();
			surfaceTexture.getTransformMatrix(mSTMatrix);
			int frame = drawFrame();
			// Filters are not chained: each one draws the same copied frame, not the output of the
			// filter before it.
			for (RenderFilterInf f : mFilters) {
				f.setSourceTexture(frame);
				f.onDraw(frame);
			}
		}
		// Tasks here see the finished frame, such as CaptureBitmapTask or destroy's release.
		runAll(mTaskRunAfterDraw);
	}

	/** Copies the current frame, turned and cropped, into the framebuffer; returns its texture. */
	private int drawFrame() {
		// For example, a 1280 x 720 stream cropped to the left half gives 640 x 720. At 90 or 270
		// degrees it becomes 720 x 640. abs also covers a crop rect whose edges are swapped.
		int width = Math.round(mTextureWidth * Math.abs(mCropRect.width()));
		int height = Math.round(mTextureHeight * Math.abs(mCropRect.height()));
		// Only right angles swap the sides; an angle such as 45 keeps the cropped size.
		if (Math.abs(mAngle) % 180 == 90) {
			int swap = width;
			width = height;
			height = swap;
		}
		// The framebuffer is rebuilt only when the size changes; filters are told then, so the
		// texel sizes they derive follow it.
		if (mFrameBuffer == null || width != mFrameWidth || height != mFrameHeight) {
			OpenGLUtils.deleteFrameBuffer(mFrameBuffer);
			mFrameBuffer = OpenGLUtils.createFrameBuffer(width, height);
			mFrameWidth = width;
			mFrameHeight = height;
			for (RenderFilterInf f : mFilters) {
				f.onTextureSizeChange(width, height);
			}
		}
		float[] coordinates = TextureRotationUtil.getRotation(TextureRotationUtil.TEXTURE_FRAME_BUFFER, mAngle, mCropRect);
		for (int i = 1; i < coordinates.length; i += 2) {
			// the stream's texture coordinates run bottom-up
			coordinates[i] = 1f - coordinates[i];
		}
		// The copy draws with the framebuffer's own viewport. The view's viewport is put back
		// afterwards so the filters draw at view size.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[0]);
		GLES20.glViewport(0, 0, width, height);
		GLES20.glUseProgram(mProgram);
		int position = GLES20.glGetAttribLocation(mProgram, "position");
		int coordinate = GLES20.glGetAttribLocation(mProgram, "inputTextureCoordinate");
		GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, mCubeBuffer);
		GLES20.glEnableVertexAttribArray(position);
		// A new direct buffer is made each frame because the coordinates depend on angle and crop.
		GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, OpenGLUtils.createFloatBuffer(coordinates));
		GLES20.glEnableVertexAttribArray(coordinate);
		GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uSTMatrix"), 1, false, mSTMatrix, 0);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mSurfaceTexture.getTexture());
		GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture"), 0);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		GLES20.glDisableVertexAttribArray(position);
		GLES20.glDisableVertexAttribArray(coordinate);
		// Unbinding leaves the default framebuffer current for the filters and for reads after the
		// draw.
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		GLES20.glViewport(0, 0, mWidth, mHeight);
		// Index 1 is the colour texture attached to the framebuffer.
		return mFrameBuffer[1];
	}

	/**
	 * The queue's lock is held while tasks run. A task that queues another on the same thread
	 * re-enters the lock, and that task runs in this same pass; other threads that add tasks wait
	 * until the queue is empty.
	 */
	private void runAll(Queue<Runnable> tasks) {
		synchronized (tasks) {
			while (!tasks.isEmpty()) {
				tasks.poll().run();
			}
		}
	}

	@Override
	public void addFilter(RenderFilterInf filter) {
		addFilter(filter, null);
	}

	@Override
	public void addFilter(final RenderFilterInf filter, final RCOpenGLRenderer.OnFilterAddedListener listener) {
		// Sizes handed over are the current ones, which are 0 before the first surface change or
		// frame. A filter added earlier than that hears the frame size from drawFrame and the view
		// size from onSurfaceChanged.
		addTaskRunOnDraw(new Runnable() {
			@Override
			public void run() {
				mFilters.add(filter);
				if (!filter.isInited()) {
					filter.init();
				}
				filter.onTextureSizeChange(mFrameWidth, mFrameHeight);
				filter.onViewChange(mWidth, mHeight);
				if (listener != null) {
					listener.onFilterAdded();
				}
			}
		});
	}

	@Override
	public void clearFilters() {
		// Each filter's GL objects are freed on the GL thread before the list empties.
		addTaskRunOnDraw(new Runnable() {
			@Override
			public void run() {
				for (RenderFilterInf f : mFilters) {
					f.destroy();
				}
				mFilters.clear();
			}
		});
	}

	@Override
	public void destroy() {
		// This runs after the next frame, so nothing is freed until another draw happens.
		addTaskRunAfterDraw(new Runnable() {
			@Override
			public void run() {
				releaseSurfaceTexture();
				OpenGLUtils.deleteFrameBuffer(mFrameBuffer);
				mFrameBuffer = null;
				GLES20.glDeleteProgram(mProgram);
				for (RenderFilterInf f : mFilters) {
					f.destroy();
				}
			}
		});
	}

	@Override
	public void addTaskRunOnDraw(Runnable runnable) {
		synchronized (mTaskRunOnDraw) {
			mTaskRunOnDraw.add(runnable);
		}
	}

	@Override
	public void addTaskRunAfterDraw(Runnable runnable) {
		synchronized (mTaskRunAfterDraw) {
			mTaskRunAfterDraw.add(runnable);
		}
	}

	@Override
	public void setAngle(float angle) {
		// Negative angles are moved up by one turn: -90 becomes 270.
		mAngle = angle < 0 ? angle + 360f : angle;
	}

	@Override
	public void setCropRect(final RectF rect) {
		// The rect is copied at the next draw, so changes the caller makes to the same object
		// before then are taken too.
		addTaskRunOnDraw(new Runnable() {
			@Override
			public void run() {
				mCropRect.set(rect);
			}
		});
	}

	/** On the next draw, after the filters added or cleared before it; with no filter there, nothing to set. */
	@Override
	public void setFilterProgress(final float progress) {
		addTaskRunOnDraw(new Runnable() {
			@Override
			public void run() {
				if (!mFilters.isEmpty()) {
					mFilters.get(0).setSpecIntensity(progress);
				}
			}
		});
	}

	@Override
	public void setFilterProgress(final int filterIndex, final float progress) {
		addTaskRunOnDraw(new Runnable() {
			@Override
			public void run() {
				if (mFilters.isEmpty()) {
					return;
				}
				RenderFilterInf filter = mFilters.get(0);
				// A group applies the progress to the filter at filterIndex only; a single filter
				// ignores the index.
				if (filter instanceof RenderFilterGroupInf) {
					((RenderFilterGroupInf) filter).setSpecIntensity(filterIndex, progress);
				} else {
					filter.setSpecIntensity(progress);
				}
			}
		});
	}

	@Override
	public int getWidth() {
		return mWidth;
	}

	@Override
	public int getHeight() {
		return mHeight;
	}

	@Override
	public void setOnErrorListener(RCOpenGLRenderer.OnErrorListener listener) {
		mErrorListener = listener;
	}

	/** Reads what the renderer last drew (view size) into an upright bitmap; run it after a draw, on the GL thread. */
	public static class CaptureBitmapTask implements Runnable {

		private final RCOpenGLRenderer mRender;
		private final OnBitmapCapturedListener mListener;

		public CaptureBitmapTask(RCOpenGLRenderer render, OnBitmapCapturedListener listener) {
			mRender = render;
			mListener = listener;
		}

		@Override
		public void run() {
			// Reads from whatever framebuffer is bound, which after onDrawFrame is the view, at
			// the renderer's view size; the listener is called on the thread running the task.
			mListener.onBitmapCaptured(OpenGLUtils.readPixels(mRender.getWidth(), mRender.getHeight()));
		}
	}

	public interface OnBitmapCapturedListener {
		void onBitmapCaptured(Bitmap bitmap);
	}
}
