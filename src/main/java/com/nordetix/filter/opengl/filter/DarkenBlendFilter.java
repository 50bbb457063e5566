package com.nordetix.filter.opengl.filter;

/** Darken blend: the darker of the two, per channel. */
public class DarkenBlendFilter extends BlendFilter {

	public DarkenBlendFilter() {
		super(blendFragmentShader("over(base, overlay, min(base.rgb, overlay.rgb))"));
	}
}
