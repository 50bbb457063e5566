/*
 * Holds seven image adjustments as integer percentages and turns them into an ImageAdjustFilter,
 * dividing each by 100 when the filter is built. The setters only store values, so changes apply
 * to the next filter built.
 */
package com.nordetix.filter.opengl;

import android.content.Context;

import com.nordetix.filter.opengl.filter.ImageAdjustFilter;
import com.nordetix.filter.opengl.filter.RenderFilterInf;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenGLImageAdjustFilter extends OpenGLFilter {
	private static final int TEMPERATURE_DEFAULT = 100;
	private static final int VIGNETTE_DEFAULT = 0;
	private static final int SATURATION_DEFAULT = 100;
	private static final int CONTRAST_DEFAULT = 100;
	private static final int BRIGHTNESS_DEFAULT = 100;
	private static final int SHARPEN_DEFAULT = 0;
	private static final int BLUR_DEFAULT = 0;
	private static final long serialVersionUID = 1L;
	private int mSaturation = 100;
	private int mBrightness = 100;
	private int mContrast = 100;
	private int mTemperature = 100;
	private int mSharpen = 0;
	private int mBlur = 0;
	private int mVignette = 0;
	/**
	 * Passed straight to ImageAdjustFilter; it is null when built with the no-argument
	 * constructor.
	 */
	private FilterOptions mOpts;

	public OpenGLImageAdjustFilter(FilterOptions opts) {
		super(-100, false);
		mOpts = opts;
	}
	
	public OpenGLImageAdjustFilter() {
		this(null);
	}

	@Override
	public RenderFilterInf getOpenGLFilter(Context context)
			throws Exception {
		ImageAdjustFilter adjustFilter = new ImageAdjustFilter(context,mOpts);
		// Percent becomes a factor: brightness 150 becomes 1.5f, the initial 100 becomes 1.0f, and
		// blur 0 stays 0.0f. No range is checked here.
		adjustFilter.setBrightness(mBrightness / 100f);
		adjustFilter.setBlur(mBlur / 100f);
		adjustFilter.setContrast(mContrast / 100f);
		adjustFilter.setSaturation(mSaturation / 100f);
		adjustFilter.setSharpen(mSharpen / 100f);
		adjustFilter.setTemperature(mTemperature / 100f);
		adjustFilter.setVignette(mVignette / 100f);
		return adjustFilter;
	}

	@Override
	protected void onConfig(Context context, JSONObject config) throws JSONException {

	}

	@Override
	public boolean isFilterProgressAble() {
		return false;
	}

	/**
	 * Any int is accepted. 100 is the initial value for brightness, contrast, saturation and
	 * temperature, and 0 for sharpen, blur and vignette.
	 */
	public void setBrightness(int progress) {
		mBrightness = progress;
	}

	public void setContrast(int progress) {
		mContrast = progress;
	}

	public void setSaturation(int saturation) {
		mSaturation = saturation;
	}

	public void setTemperature(int temperature) {
		mTemperature = temperature;
	}

	public void setSharpen(int sharpen) {
		mSharpen = sharpen;
	}

	public void setBlur(int blur) {
		mBlur = blur;
	}

	public void setVignette(int vignette) {
		mVignette = vignette;
	}

	@Override
	public boolean isLomoEnable() {
		return false;
	}

	@Override
	public void setLomo(boolean enable) {}
}
