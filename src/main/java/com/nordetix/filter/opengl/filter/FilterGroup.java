/*
 * Runs a list of filters as one filter. init initialises any filter not yet initialised and builds
 * one framebuffer per filter but the last; onViewChange only records the size, and the next draw
 * rebuilds the framebuffers when that size or the filter count no longer matches. A draw passes
 * the picture through the chain once for each added texture mapping, or once over the whole frame
 * when there are none. Strength, orientation and mirroring go to every filter, the boarder only to
 * the last, and destroy frees the filters and the framebuffers.
 */
package com.nordetix.filter.opengl.filter;

import android.annotation.SuppressLint;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.nordetix.filter.opengl.bean.TextureMapping;
import com.nordetix.filter.opengl.utils.OpenGLUtils;
import com.nordetix.filter.opengl.utils.TextureRotationUtil;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A chain of filters: each draws the output of the one before. Every filter but the last draws the whole frame into
 * a framebuffer of its own (view size); the last draws into the framebuffer that was current, through the group's
 * texture mappings or the coordinates it is given. Framebuffer textures keep the row order of a loaded bitmap, so
 * every filter reads its input with the same coordinates as the first.
 */
@SuppressLint("WrongCall")
public class FilterGroup implements RenderFilterGroupInf {

	/**
	 * The whole texture, passed as the region when rotate turns the coordinates.
	 */
	private static final RectF WHOLE = new RectF(0f, 0f, 1f, 1f);

	private final List<RenderFilterInf> mFilters;
	/**
	 * Each entry is {vertex buffer, texture coordinate buffer}; entries are only added, never
	 * removed.
	 */
	private final List<FloatBuffer[]> mMappings = new ArrayList<FloatBuffer[]>();
	private final FloatBuffer mCubeBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtil.CUBE);
	private final FloatBuffer mTextureBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtil.TEXTURE_NO_ROTATION);
	private final FloatBuffer mFrameBufferTextureBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtil.TEXTURE_FRAME_BUFFER);
	/**
	 * Each entry comes from createFrameBuffer: [0] is bound as the framebuffer and [1] is read as
	 * the next filter's input texture.
	 */
	private int[][] mFrameBuffers = new int[0][];
	/**
	 * mFrameWidth and mFrameHeight hold the size the framebuffers were built at, checked against
	 * the view size at each draw.
	 */
	private int mWidth, mHeight, mFrameWidth, mFrameHeight;
	private int mSourceTexture = OpenGLUtils.NO_TEXTURE;
	private int mTextureAngle;
	private boolean mIsInited;

	public FilterGroup(List<RenderFilterInf> filters) {
		// The list is kept, not copied, so changes the caller makes to it show up here, and the
		// framebuffer count check at draw catches them.
		mFilters = filters;
	}

	@Override
	public void init() {
		for (RenderFilterInf filter : mFilters) {
			if (!filter.isInited()) {
				filter.init();
			}
		}
		// Before onViewChange the size is 0 x 0; the draw rebuilds once the size is known.
		onInited();
		mIsInited = true;
	}

	/** Builds the framebuffers for the current view size. */
	@Override
	public void onInited() {
		deleteFrameBuffers();
		// An empty list gives no framebuffers, and so does a single filter, which draws straight
		// into the caller's target.
		mFrameBuffers = new int[Math.max(mFilters.size() - 1, 0)][];
		for (int i = 0; i < mFrameBuffers.length; i++) {
			mFrameBuffers[i] = OpenGLUtils.createFrameBuffer(mWidth, mHeight);
		}
		mFrameWidth = mWidth;
		mFrameHeight = mHeight;
	}

	private void deleteFrameBuffers() {
		for (int[] frameBuffer : mFrameBuffers) {
			OpenGLUtils.deleteFrameBuffer(frameBuffer);
		}
		mFrameBuffers = new int[0][];
	}

	@Override
	public boolean isInited() {
		return mIsInited;
	}

	@Override
	public void destroy() {
		for (RenderFilterInf filter : mFilters) {
			filter.destroy();
		}
		deleteFrameBuffers();
		mIsInited = false;
	}

	@Override
	public void onDraw(int texture) {
		if (mMappings.isEmpty()) {
			onDraw(texture, mCubeBuffer, mTextureBuffer);
		}
		for (FloatBuffer[] mapping : mMappings) {
			onDraw(texture, mapping[0], mapping[1]);
		}
	}

	@Override
	public void onDraw(int texture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
		if (mFilters.isEmpty()) {
			return;
		}
		if (mFrameBuffers.length != mFilters.size() - 1 || mFrameWidth != mWidth || mFrameHeight != mHeight) {
			onInited();
		}
		int[] target = new int[1];
		int[] viewport = new int[4];
		// The caller's framebuffer and viewport are saved so the last filter draws where the
		// caller expected, not into the last intermediate framebuffer.
		GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, target, 0);
		GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
		int input = texture;
		for (int i = 0; i < mFilters.size(); i++) {
			RenderFilterInf filter = mFilters.get(i);
			boolean isLast = i == mFilters.size() - 1;
			FloatBuffer coordinates = isLast ? textureBuffer : mFrameBufferTextureBuffer;
			// Only the first filter's coordinates are turned; with one filter, that is the
			// caller's textureBuffer.
			if (i == 0 && mTextureAngle != 0) {
				coordinates = rotate(coordinates);
			}
			if (isLast) {
				GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target[0]);
				GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
			} else {
				GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[i][0]);
				GLES20.glViewport(0, 0, mWidth, mHeight);
			}
			// Every filter gets the same source: the group's own, or else the texture first passed
			// in.
			filter.setSourceTexture(mSourceTexture == OpenGLUtils.NO_TEXTURE ? texture : mSourceTexture);
			// Intermediate passes cover their whole framebuffer; only the last uses the caller's
			// vertices, such as a mapping's.
			filter.onDraw(input, isLast ? cubeBuffer : mCubeBuffer, coordinates);
			if (!isLast) {
				// With three filters: filter 0 reads texture into framebuffer 0, filter 1 reads
				// its texture into framebuffer 1, filter 2 reads that into the saved target.
				input = mFrameBuffers[i][1];
			}
		}
	}

	private FloatBuffer rotate(FloatBuffer coordinates) {
		// Copies the whole capacity from position 0, so earlier reads of the buffer do not matter.
		float[] values = new float[coordinates.capacity()];
		coordinates.position(0);
		coordinates.get(values);
		return OpenGLUtils.createFloatBuffer(TextureRotationUtil.getRotation(values, mTextureAngle, WHOLE));
	}

	/** Turns the picture counterclockwise by angle degrees as the first filter reads it. */
	public void setTextureAngle(int angle) {
		mTextureAngle = angle;
	}

	@Override
	public int getSourceTexture() {
		return mSourceTexture;
	}

	@Override
	public void setSourceTexture(int sourceTexture) {
		mSourceTexture = sourceTexture;
	}

	/** Sets the strength of every filter of the group. */
	@Override
	public void setSpecIntensity(float specIntensity) {
		for (RenderFilterInf filter : mFilters) {
			filter.setSpecIntensity(specIntensity);
		}
	}

	@Override
	public void setSpecIntensity(int index, float specIntensity) {
		// The index is not checked; List.get throws for an index out of range.
		mFilters.get(index).setSpecIntensity(specIntensity);
	}

	@Override
	public int getFilterCount() {
		return mFilters.size();
	}

	@Override
	public List<RenderFilterInf> getFilters() {
		return mFilters;
	}

	@Override
	public void onViewChange(int width, int height) {
		mWidth = width;
		mHeight = height;
		for (RenderFilterInf filter : mFilters) {
			filter.onViewChange(width, height);
		}
	}

	@Override
	public void onTextureSizeChange(int width, int height) {
		// Only the filters hear this; the framebuffers stay at view size.
		for (RenderFilterInf filter : mFilters) {
			filter.onTextureSizeChange(width, height);
		}
	}

	@Override
	public void addVertextAndTextureCoordinate(TextureMapping textureMapping) {
		mMappings.add(new FloatBuffer[]{OpenGLUtils.createFloatBuffer(textureMapping.getVertex()),
				OpenGLUtils.createFloatBuffer(textureMapping.getTextureCoordinate())});
	}

	@Override
	public void addVertextAndTextureCoordinate(Collection<TextureMapping> textureMappings) {
		for (TextureMapping mapping : textureMappings) {
			addVertextAndTextureCoordinate(mapping);
		}
	}

	@Override
	public void setDeviceOrientation(int deviceOrientation) {
		for (RenderFilterInf filter : mFilters) {
			filter.setDeviceOrientation(deviceOrientation);
		}
	}

	@Override
	public void setMirrorVertical(boolean isVerticalMirror) {
		for (RenderFilterInf filter : mFilters) {
			filter.setMirrorVertical(isVerticalMirror);
		}
	}

	/** The boarder is drawn by the last filter, over the finished picture. */
	@Override
	public void setBoarder(float[] boarder) {
		if (!mFilters.isEmpty()) {
			mFilters.get(mFilters.size() - 1).setBoarder(boarder);
		}
	}

	@Override
	public void setBoarderEnable(boolean isEnable) {
		if (!mFilters.isEmpty()) {
			mFilters.get(mFilters.size() - 1).setBoarderEnable(isEnable);
		}
	}
}
