/*
 * Adapts a SpecialFilter to the OpenGLFilter interface: the render filter is whatever
 * SpecialFilter.getFilter returns, and config is ignored.
 */
package com.nordetix.filter.opengl;

import android.content.Context;

import com.nordetix.filter.opengl.filter.RenderFilterInf;

import org.json.JSONException;
import org.json.JSONObject;

/** 一些手工专用的滤镜 **/
public class OpenGLSpecialFilter extends OpenGLFilter{
	private static final long serialVersionUID = 1L;
	private SpecialFilter mFilter;
	public OpenGLSpecialFilter(SpecialFilter filter) {
		super(-1, false);
		mFilter = filter;
	}
	@Override
	public RenderFilterInf getOpenGLFilter(Context context)
			throws Exception {
		RenderFilterInf result = mFilter.getFilter();
		return result;
	}

	@Override
	protected void onConfig(Context context, JSONObject config)
			throws JSONException {
	}

	@Override
	public boolean isFilterProgressAble() {
		return true;
	}
	
	public boolean isLomoEnable()
	{
		return false;
	}
	
	public void setLomo(boolean enable)
	{
		
	}
}
