/*
 * For channels in 0..1 a screen is never darker than either layer, e.g. 0.5 and 0.5 give 0.75.
 */
package com.nordetix.filter.opengl.filter;

/** Screen blend: 1 - (1 - base)(1 - overlay). */
public class ScreenBlendFilter extends BlendFilter {

	public ScreenBlendFilter() {
		super(blendFragmentShader("over(base, overlay, 1.0 - (1.0 - base.rgb) * (1.0 - overlay.rgb))"));
	}
}
