/*
 * Describes a lens vignette filter. It supplies a VignetteFilter renderer and reports itself as
 * progress-adjustable with lomo turned off. It also inverts the progress it reports.
 */
package com.nordetix.filter.opengl;

import android.content.Context;

import com.nordetix.filter.opengl.filter.RenderFilterInf;
import com.nordetix.filter.opengl.filter.VignetteFilter;

/****
 * @功能：镜头暗角
 */
public class OpenGLVignetteFilter extends OpenGLFilter{

	private static final long serialVersionUID = 1L;

	public OpenGLVignetteFilter() {
		super(-1, false);
	}

	@Override
	public RenderFilterInf getOpenGLFilter(Context context) throws Exception {
		return new VignetteFilter();
	}

	@Override
	public boolean isFilterProgressAble() {
		return true;
	}

	@Override
	public boolean isLomoEnable() {
		return false;
	}

	@Override
	public void setLomo(boolean lomo) {
		
	}
	
	@Override
	public float getRealProgress() {
		// Inverts the base progress, so 0.25 from the superclass becomes 0.75.
		return 1 - super.getRealProgress();
	}

}
