package com.nordetix.filter.opengl.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.nordetix.filter.opengl.utils.OpenGLUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A filter made of any vertex and fragment shader (AbsOpenGLImageFilter's attributes and matrices). Before each draw
 * it sets the shader's uniforms that it has values for: the special arguments, "intensity" (the filter's strength,
 * 1 by default), "texelWidth"/"texelHeight" (one pixel of the input) and the samplers of its extra textures,
 * bound to texture units 1, 2, ...
 */
public class FreedomFilter extends AbsOpenGLImageFilter {

	/** The start of a fragment shader reading inputImageTexture at textureCoordinate, with the uniforms set here. */
	public static final String FRAGMENT_SHADER_HEADER = "" +
			"precision mediump float;\n" +
			"varying vec2 textureCoordinate;\n" +
			"uniform sampler2D inputImageTexture;\n" +
			"uniform float intensity;\n" +
			"uniform float texelWidth;\n" +
			"uniform float texelHeight;\n";

	/**
	 * Kept in insertion order and locked, because it is written from any thread and read on the GL
	 * thread.
	 */
	private final Map<String, float[]> mUniforms = new LinkedHashMap<String, float[]>();
	private String[] mTextureNames = new String[0];
	private Bitmap[] mTextureBitmaps = new Bitmap[0];
	private int[] mTextures = new int[0];
	private boolean mIsTextureChanged;
	private float mIntensity = 1f;
	private int mTextureWidth, mTextureHeight, mViewWidth, mViewHeight;

	public FreedomFilter(String vertexShader, String fragmentShader) {
		super(vertexShader, fragmentShader);
	}

	/** Float uniforms by name, e.g. from a filter config's argumentConfig. */
	public void setSpecialArguments(String[] names, float[] values) {
		// Names and values are paired by index; values needs at least as many entries as names.
		for (int i = 0; i < names.length; i++) {
			setUniform(names[i], values[i]);
		}
	}

	/** A float, vec2, vec3 or vec4 uniform, by the number of values. */
	protected void setUniform(String name, float... values) {
		synchronized (mUniforms) {
			// A later value for the same name replaces the earlier one; the array is stored as
			// given.
			mUniforms.put(name, values);
		}
	}

	/** Extra textures: bitmaps[i] is sampled through the sampler named samplerNames[i]; taken at the next draw. */
	public void setTexture(final String[] samplerNames, final Bitmap[] bitmaps) {
		// Queued so the swap happens on the GL thread, never while loadTextures is reading the
		// fields.
		addTaskRunOnDraw(new Runnable() {
			@Override
			public void run() {
				mTextureNames = samplerNames;
				mTextureBitmaps = bitmaps;
				mIsTextureChanged = true;
			}
		});
	}

	@Override
	public void setSpecIntensity(float specIntensity) {
		mIntensity = specIntensity;
	}

	@Override
	public void onViewChange(int width, int height) {
		mViewWidth = width;
		mViewHeight = height;
	}

	@Override
	public void onTextureSizeChange(int width, int height) {
		mTextureWidth = width;
		mTextureHeight = height;
	}

	/** Width of the picture drawn: the texture's when known, else the view's. */
	protected int getInputWidth() {
		return mTextureWidth > 0 ? mTextureWidth : mViewWidth;
	}

	protected int getInputHeight() {
		return mTextureHeight > 0 ? mTextureHeight : mViewHeight;
	}

	@Override
	public void onInited() {
		loadTextures();
	}

	private void loadTextures() {
		for (int texture : mTextures) {
			// Old textures are deleted first; a null bitmap leaves a NO_TEXTURE slot, which
			// bindTexture binds as 0.
			OpenGLUtils.deleteTexture(texture);
		}
		mTextures = new int[mTextureBitmaps.length];
		for (int i = 0; i < mTextures.length; i++) {
			Bitmap bitmap = mTextureBitmaps[i];
			mTextures[i] = bitmap == null ? OpenGLUtils.NO_TEXTURE : OpenGLUtils.loadTexture(bitmap, OpenGLUtils.NO_TEXTURE);
		}
		mIsTextureChanged = false;
	}

	@Override
	public void onPreDrawArray() {
		if (mIsTextureChanged) {
			loadTextures();
		}
		// Set before the map, so a special argument named "intensity" overrides the strength.
		setUniformNow("intensity", mIntensity);
		// Skipped until a size is known; 1080 pixels wide gives texelWidth 1/1080.
		if (getInputWidth() > 0 && getInputHeight() > 0) {
			setUniformNow("texelWidth", 1f / getInputWidth());
			setUniformNow("texelHeight", 1f / getInputHeight());
		}
		synchronized (mUniforms) {
			for (Map.Entry<String, float[]> uniform : mUniforms.entrySet()) {
				setUniformNow(uniform.getKey(), uniform.getValue());
			}
		}
		for (int i = 0; i < mTextures.length; i++) {
			bindTexture(mTextureNames[i], i + 1, mTextures[i]);
		}
	}

	private void setUniformNow(String name, float... values) {
		// An unknown name gives location -1, and GL ignores uniform calls at -1.
		int location = GLES20.glGetUniformLocation(getProgram(), name);
		switch (values.length) {
			case 1:
				GLES20.glUniform1f(location, values[0]);
				break;
			case 2:
				GLES20.glUniform2f(location, values[0], values[1]);
				break;
			case 3:
				GLES20.glUniform3f(location, values[0], values[1], values[2]);
				break;
			// Four or more values set a vec4 from the first four; an empty array would throw here.
			default:
				GLES20.glUniform4f(location, values[0], values[1], values[2], values[3]);
		}
	}

	/** Binds texture to the unit and points the sampler at it; unit 0 stays active for the input. */
	protected void bindTexture(String samplerName, int unit, int texture) {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
		// Negative ids bind texture 0, so the sampler reads nothing instead of a stale texture.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, Math.max(texture, 0));
		GLES20.glUniform1i(GLES20.glGetUniformLocation(getProgram(), samplerName), unit);
		// Unit 0 is restored as active so later binds of the input land on unit 0.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
	}

	@Override
	public void destroy() {
		for (int texture : mTextures) {
			OpenGLUtils.deleteTexture(texture);
		}
		mTextures = new int[0];
		// Marks the textures for reloading from the bitmaps if the filter draws again.
		mIsTextureChanged = true;
		super.destroy();
	}
}
