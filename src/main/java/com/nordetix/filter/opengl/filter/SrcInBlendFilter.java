package com.nordetix.filter.opengl.filter;

/** Porter-Duff SRC_IN: the picture is kept only where the bitmap is opaque (the bitmap is a mask). */
public class SrcInBlendFilter extends BlendFilter {

	public SrcInBlendFilter() {
		super(blendFragmentShader("base * overlay.a"));
	}
}
