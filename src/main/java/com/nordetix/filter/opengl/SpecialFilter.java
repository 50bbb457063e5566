/*
 * Maps each special-effect name to a render filter class and creates a new instance of that class
 * on request.
 */
package com.nordetix.filter.opengl;

import com.nordetix.filter.opengl.filter.BoxBlurFilter;
import com.nordetix.filter.opengl.filter.BrightnessFilter;
import com.nordetix.filter.opengl.filter.ContrastFilter;
import com.nordetix.filter.opengl.filter.ExposureFilter;
import com.nordetix.filter.opengl.filter.HueFilter;
import com.nordetix.filter.opengl.filter.PixelationFilter;
import com.nordetix.filter.opengl.filter.RenderFilterInf;
import com.nordetix.filter.opengl.filter.RippleFilter;
import com.nordetix.filter.opengl.filter.SharpenFilter;
import com.nordetix.filter.opengl.filter.WhiteBalanceFilter;

import java.lang.reflect.InvocationTargetException;

public enum SpecialFilter {
	BLUR(BoxBlurFilter.class),
	BLUR_HOR(BoxBlurFilter.BlurFilterHorizontal.class),
	BLUR_VER(BoxBlurFilter.BlurFilterVertical.class),
	SHARPEN(SharpenFilter.class),
	EXPOSURE(ExposureFilter.class),
	WHITE_BALANCE(WhiteBalanceFilter.class),
	HUE(HueFilter.class),
	BRIGHTNESS(BrightnessFilter.class),
	PIXELATION(PixelationFilter.class),
	CONTRAST(ContrastFilter.class),
	FLUID(RippleFilter.class);
	
	/**
	 * Every listed class must offer a public no-argument constructor for getFilter to work.
	 */
	private Class<? extends RenderFilterInf> mFilterClass;
	private SpecialFilter(Class<? extends RenderFilterInf> filterClass) {
		this.mFilterClass = filterClass;
	}
	
	/**
	 * Reflection makes a new filter on each call; a missing public no-argument constructor raises
	 * NoSuchMethodException.
	 */
	public RenderFilterInf getFilter() throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		return mFilterClass.getConstructor().newInstance();
	}
}
