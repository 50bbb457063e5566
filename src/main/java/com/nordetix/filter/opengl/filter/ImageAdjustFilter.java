/*
 * Chains four passes in one group, each drawing on the previous one's output: a single adjust pass
 * for the colour settings, then sharpen, Gaussian blur and vignette. Each setter forwards straight
 * to the pass that owns the value.
 */
package com.nordetix.filter.opengl.filter;

import android.content.Context;

import com.nordetix.filter.opengl.FilterOptions;

import java.util.Arrays;

/**
 * Photo adjustments in one group: brightness, contrast, saturation and temperature (1 leaves the picture as it is),
 * then sharpen, blur and vignette (0 is off).
 */
public class ImageAdjustFilter extends AbsOpenGLImageFilterGroup {

	private final AdjustFilter mAdjustFilter;
	private final SharpenFilter mSharpenFilter = new SharpenFilter();
	private final GaussianBlurFilter mBlurFilter = new GaussianBlurFilter();
	private final VignetteFilter mVignetteFilter = new VignetteFilter();

	/**
	 * Sharpen and blur start at 0 and vignette at 0, which becomes strength 1 in VignetteFilter,
	 * so a new group leaves the picture as it is.
	 */
	public ImageAdjustFilter(Context context, FilterOptions opts) {
		mAdjustFilter = new AdjustFilter(context, opts);
		setSharpen(0);
		setBlur(0);
		setVignette(0);
		initialise();
	}

	@Override
	protected FilterGroup createFilterGroup() {
		// The order sets the result: colour is adjusted first, so sharpen, blur and vignette all
		// act on the adjusted picture.
		return new FilterGroup(Arrays.<RenderFilterInf>asList(mAdjustFilter, mSharpenFilter, mBlurFilter, mVignetteFilter));
	}

	public void setBrightness(float brightness) {
		mAdjustFilter.setBrightness(brightness);
	}

	public void setContrast(float contrast) {
		mAdjustFilter.setContrast(contrast);
	}

	public void setSaturation(float saturation) {
		mAdjustFilter.setSaturation(saturation);
	}

	public void setTemperature(float temperature) {
		mAdjustFilter.setTemperature(temperature);
	}

	public void setSharpen(float sharpen) {
		mSharpenFilter.setSpecIntensity(sharpen);
	}

	public void setBlur(float blur) {
		mBlurFilter.setSpecIntensity(blur);
	}

	/** 0 shows no vignette, 1 darkens from the centre out (VignetteFilter's strength runs the other way). */
	public void setVignette(float vignette) {
		mVignetteFilter.setSpecIntensity(1 - vignette);
	}

	/**
	 * Brightness (scales the colour), contrast (about mid grey), saturation (from grey) and temperature (warmer
	 * above 1, cooler below) in one pass.
	 */
	public static class AdjustFilter extends FreedomFilter {

		/**
		 * Brightness scales first, then contrast pivots on 0.5, e.g. channel 0.75 with contrast 2
		 * gives (0.75 - 0.5) * 2 + 0.5 = 1.0. Saturation mixes with the luminance grey.
		 * Temperature 1.5 gives warm 0.1, so red becomes x1.1 and blue x0.9. The result is clamped
		 * to 0..1.
		 */
		private static final String ADJUST_FRAGMENT_SHADER = FRAGMENT_SHADER_HEADER +
				"uniform float brightness;\n" +
				"uniform float contrast;\n" +
				"uniform float saturation;\n" +
				"uniform float temperature;\n" +
				"void main()\n" +
				"{\n" +
				"    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
				"    vec3 rgb = (color.rgb * brightness - vec3(0.5)) * contrast + vec3(0.5);\n" +
				"    rgb = mix(vec3(dot(rgb, vec3(0.2125, 0.7154, 0.0721))), rgb, saturation);\n" +
				"    float warm = (temperature - 1.0) * 0.2;\n" +
				"    gl_FragColor = vec4(clamp(rgb * vec3(1.0 + warm, 1.0, 1.0 - warm), 0.0, 1.0), color.a);\n" +
				"}";

		/**
		 * Every uniform starts at 1, the neutral value; for temperature, 1 makes warm 0.
		 */
		public AdjustFilter(Context context, FilterOptions opts) {
			super(NO_FILTER_VERTEX_SHADER, ADJUST_FRAGMENT_SHADER);
			setBrightness(1);
			setContrast(1);
			setSaturation(1);
			setTemperature(1);
		}

		public void setBrightness(float brightness) {
			setUniform("brightness", brightness);
		}

		public void setContrast(float contrast) {
			setUniform("contrast", contrast);
		}

		public void setSaturation(float saturation) {
			setUniform("saturation", saturation);
		}

		public void setTemperature(float temperature) {
			setUniform("temperature", temperature);
		}
	}
}
