package com.nordetix.filter.opengl.filter;

/** Hard light blend: multiply where the overlay is dark, screen where it is light. */
public class HardLightBlendFilter extends BlendFilter {

	public HardLightBlendFilter() {
		super(blendFragmentShader("over(base, overlay, mix(2.0 * base.rgb * overlay.rgb, "
				+ "1.0 - 2.0 * (1.0 - base.rgb) * (1.0 - overlay.rgb), step(0.5, overlay.rgb)))"));
	}
}
