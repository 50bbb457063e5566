package com.nordetix.filter.opengl.filter;

/** Lighten blend: the lighter of the two, per channel. */
public class LightenBlendFilter extends BlendFilter {

	public LightenBlendFilter() {
		super(blendFragmentShader("over(base, overlay, max(base.rgb, overlay.rgb))"));
	}
}
