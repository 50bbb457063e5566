package com.nordetix.filter.opengl.filter;

import android.annotation.SuppressLint;

import com.nordetix.filter.opengl.bean.TextureMapping;
import com.nordetix.filter.opengl.utils.OpenGLUtils;

import java.nio.FloatBuffer;
import java.util.Collection;
import java.util.List;

/**
 * A collage: instead of chaining, each filter (or chain) of the group draws the picture into its own part of the
 * frame, through its own texture mappings; then the grid's boarder, if any, is drawn over them.
 */
@SuppressLint("WrongCall")
public class FilterGrid extends FilterGroup {

	private final BoarderFilter mBoarderFilter = new BoarderFilter();
	private FloatBuffer mBoarderBuffer;
	private boolean mIsBoarderEnable;

	public FilterGrid(List<RenderFilterInf> filters) {
		super(filters);
	}

	/** The parts draw straight into the frame: no framebuffers, only the boarder's program. */
	@Override
	public void onInited() {
		mBoarderFilter.init();
	}

	@Override
	public void onDraw(int texture) {
		for (RenderFilterInf filter : getFilters()) {
			filter.setSourceTexture(getSourceTexture() == OpenGLUtils.NO_TEXTURE ? texture : getSourceTexture());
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

	/** A grid has no picture of its own: a mapping is added to every part. */
	@Override
	public void addVertextAndTextureCoordinate(TextureMapping textureMapping) {
		for (RenderFilterInf filter : getFilters()) {
			filter.addVertextAndTextureCoordinate(textureMapping);
		}
	}

	@Override
	public void addVertextAndTextureCoordinate(Collection<TextureMapping> textureMappings) {
		for (RenderFilterInf filter : getFilters()) {
			filter.addVertextAndTextureCoordinate(textureMappings);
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
