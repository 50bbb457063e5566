package com.nordetix.filter.opengl.filter;

import java.util.Arrays;

/** Gaussian blur in two passes, across then down; the strength is the radius, up to 16 pixels. */
public class GaussianBlurFilter extends AbsOpenGLImageFilterGroup {

	static final String GAUSSIAN_WEIGHT = "exp(-d * d / 8.0)";

	public GaussianBlurFilter() {
		initialise();
	}

	@Override
	protected FilterGroup createFilterGroup() {
		return new FilterGroup(Arrays.<RenderFilterInf>asList(
				BoxBlurFilter.blurPass(GAUSSIAN_WEIGHT, 1f, 0f), BoxBlurFilter.blurPass(GAUSSIAN_WEIGHT, 0f, 1f)));
	}
}
