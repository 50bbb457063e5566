package com.nordetix.filter.opengl.filter;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.nordetix.filter.opengl.utils.OpenGLUtils;

/**
 * Blends a bitmap (inputImageTexture2, through textureCoordinate2) over the picture; this class lays it over by its
 * alpha, subclasses blend otherwise. The strength mixes the blend with the picture; swap exchanges the two layers;
 * crop to fit centres the bitmap on the picture at the picture's aspect ratio instead of stretching it. With several
 * bitmaps the blend shows them in turn, each for the given interval.
 */
public class BlendFilter extends FreedomFilter {

	public static final String BLEND_VERTEX_SHADER = "" +
			"attribute vec4 position;\n" +
			"attribute vec4 inputTextureCoordinate;\n" +
			"varying vec2 textureCoordinate;\n" +
			"varying vec2 textureCoordinate2;\n" +
			"uniform mat4 uMVPMatrix;\n" +
			"uniform mat4 uSTMatrix;\n" +
			"uniform vec4 blendRect;\n" +
			"void main()\n" +
			"{\n" +
			"    gl_Position = uMVPMatrix * position;\n" +
			"    textureCoordinate = (uSTMatrix * inputTextureCoordinate).xy;\n" +
			"    textureCoordinate2 = blendRect.xy + textureCoordinate * blendRect.zw;\n" +
			"}";

	private Bitmap[] mBlendBitmaps;
	private int[] mBlendTextures = new int[0];
	private boolean mIsBlendChanged;
	private int mInterval;
	private long mStartTime = SystemClock.uptimeMillis();
	private boolean mIsNeedCropToFit;

	public BlendFilter() {
		this(blendFragmentShader("over(base, overlay, overlay.rgb)"));
	}

	protected BlendFilter(String fragmentShader) {
		super(BLEND_VERTEX_SHADER, fragmentShader);
	}

	/**
	 * A fragment shader blending overlay on base with the given GLSL expression (vec4, from vec4 base and overlay);
	 * over(base, overlay, colour) lays a colour over base by the overlay's alpha.
	 */
	protected static String blendFragmentShader(String blend) {
		return "" +
				"precision mediump float;\n" +
				"varying vec2 textureCoordinate;\n" +
				"varying vec2 textureCoordinate2;\n" +
				"uniform sampler2D inputImageTexture;\n" +
				"uniform sampler2D inputImageTexture2;\n" +
				"uniform float intensity;\n" +
				"uniform float swap;\n" +
				"vec4 over(vec4 base, vec4 overlay, vec3 colour)\n" +
				"{\n" +
				"    return vec4(mix(base.rgb, colour, overlay.a), base.a);\n" +
				"}\n" +
				"void main()\n" +
				"{\n" +
				"    vec4 picture = texture2D(inputImageTexture, textureCoordinate);\n" +
				"    vec4 bitmap = texture2D(inputImageTexture2, textureCoordinate2);\n" +
				"    vec4 base = mix(picture, bitmap, swap);\n" +
				"    vec4 overlay = mix(bitmap, picture, swap);\n" +
				"    gl_FragColor = mix(base, " + blend + ", intensity);\n" +
				"}";
	}

	public void setNeedCropToFit(boolean isNeedCropToFit) {
		mIsNeedCropToFit = isNeedCropToFit;
	}

	public void setSwap(boolean isSwap) {
		setUniform("swap", isSwap ? 1f : 0f);
	}

	public void setBlendBitmap(Bitmap bitmap) {
		setBlendBitmap(new Bitmap[]{bitmap}, 0);
	}

	public void setBlendBitmap(Bitmap[] bitmaps, int intervalMs) {
		mBlendBitmaps = bitmaps;
		mInterval = intervalMs;
		mStartTime = SystemClock.uptimeMillis();
		mIsBlendChanged = true;
	}

	/** Index of the bitmap to blend in this frame. */
	protected int getBlendIndex(int count) {
		return mInterval <= 0 ? 0 : (int) ((SystemClock.uptimeMillis() - mStartTime) / mInterval % count);
	}

	@Override
	public void onInited() {
		super.onInited();
		loadBlendTextures();
	}

	private void loadBlendTextures() {
		for (int texture : mBlendTextures) {
			OpenGLUtils.deleteTexture(texture);
		}
		mBlendTextures = new int[mBlendBitmaps == null ? 0 : mBlendBitmaps.length];
		for (int i = 0; i < mBlendTextures.length; i++) {
			mBlendTextures[i] = OpenGLUtils.loadTexture(mBlendBitmaps[i], OpenGLUtils.NO_TEXTURE);
		}
		mIsBlendChanged = false;
	}

	@Override
	public void onPreDrawArray() {
		if (mIsBlendChanged) {
			loadBlendTextures();
		}
		int index = mBlendTextures.length == 0 ? -1 : getBlendIndex(mBlendTextures.length);
		float[] rect = {0f, 0f, 1f, 1f};
		if (index >= 0 && mIsNeedCropToFit && getInputWidth() > 0 && getInputHeight() > 0) {
			float pictureRatio = getInputWidth() / (float) getInputHeight();
			float bitmapRatio = mBlendBitmaps[index].getWidth() / (float) mBlendBitmaps[index].getHeight();
			if (bitmapRatio > pictureRatio) {
				rect[2] = pictureRatio / bitmapRatio;
				rect[0] = (1f - rect[2]) / 2f;
			} else {
				rect[3] = bitmapRatio / pictureRatio;
				rect[1] = (1f - rect[3]) / 2f;
			}
		}
		setUniform("blendRect", rect);
		super.onPreDrawArray();
		bindTexture("inputImageTexture2", 1, index < 0 ? OpenGLUtils.NO_TEXTURE : mBlendTextures[index]);
	}

	@Override
	public void destroy() {
		for (int texture : mBlendTextures) {
			OpenGLUtils.deleteTexture(texture);
		}
		mBlendTextures = new int[0];
		mIsBlendChanged = true;
		super.destroy();
	}
}
