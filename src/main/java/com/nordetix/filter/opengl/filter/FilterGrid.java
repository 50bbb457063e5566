package com.nordetix.filter.opengl.filter;

import android.annotation.SuppressLint;

import com.nordetix.filter.opengl.bean.TextureMapping;
import com.nordetix.filter.opengl.utils.OpenGLUtils;

import java.nio.FloatBuffer;
import java.util.Collection;
import java.util.List;

/**
 * A collage: each filter (or chain) draws the picture into its own part of the frame, through its own texture
 * mappings; then the grid's boarder, if any, is drawn over them.
 */
@SuppressLint("WrongCall")
public class FilterGrid implements RenderFilterInf {

	private final List<RenderFilterInf> mFilters;
	private final BoarderFilter mBoarderFilter = new BoarderFilter();
	private FloatBuffer mBoarderBuffer;
	private boolean mIsBoarderEnable;
	private boolean mIsInited;
	private int mSourceTexture = OpenGLUtils.NO_TEXTURE;

	public FilterGrid(List<RenderFilterInf> filters) {
		mFilters = filters;
	}

	@Override
	public void init() {
		for (RenderFilterInf filter : mFilters) {
			if (!filter.isInited()) {
				filter.init();
			}
		}
		onInited();
		mIsInited = true;
	}

	@Override
	public void onInited() {
		mBoarderFilter.init();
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
		mIsInited = false;
	}

	@Override
	public void onDraw(int texture) {
		for (RenderFilterInf filter : mFilters) {
			filter.setSourceTexture(mSourceTexture == OpenGLUtils.NO_TEXTURE ? texture : mSourceTexture);
			filter.onDraw(texture);
		}
		if (mIsBoarderEnable && mBoarderBuffer != null) {
			mBoarderFilter.onDraw(texture, mBoarderBuffer, null);
		}
	}

	/** The parts are placed by their own mappings, so the given coordinates are not used. */
	@Override
	public void onDraw(int texture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
		onDraw(texture);
	}

	@Override
	public int getSourceTexture() {
		return mSourceTexture;
	}

	@Override
	public void setSourceTexture(int sourceTexture) {
		mSourceTexture = sourceTexture;
	}

	@Override
	public void setSpecIntensity(float specIntensity) {
		for (RenderFilterInf filter : mFilters) {
			filter.setSpecIntensity(specIntensity);
		}
	}

	@Override
	public void onViewChange(int width, int height) {
		for (RenderFilterInf filter : mFilters) {
			filter.onViewChange(width, height);
		}
	}

	@Override
	public void onTextureSizeChange(int width, int height) {
		for (RenderFilterInf filter : mFilters) {
			filter.onTextureSizeChange(width, height);
		}
	}

	/** A grid has no picture of its own: a mapping is added to every part. */
	@Override
	public void addVertextAndTextureCoordinate(TextureMapping textureMapping) {
		for (RenderFilterInf filter : mFilters) {
			filter.addVertextAndTextureCoordinate(textureMapping);
		}
	}

	@Override
	public void addVertextAndTextureCoordinate(Collection<TextureMapping> textureMappings) {
		for (RenderFilterInf filter : mFilters) {
			filter.addVertextAndTextureCoordinate(textureMappings);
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

	@Override
	public void setBoarder(float[] boarder) {
		mBoarderFilter.setVertexCount(boarder.length / 2);
		mBoarderBuffer = OpenGLUtils.createFloatBuffer(boarder);
	}

	@Override
	public void setBoarderEnable(boolean isEnable) {
		mIsBoarderEnable = isEnable;
	}
}
