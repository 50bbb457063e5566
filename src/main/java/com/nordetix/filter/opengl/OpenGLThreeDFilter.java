/*
 * A freedom filter loaded from a bundled raw config that builds a ThreeDFilter and can set its two
 * colours after construction. Both constructors load the same config; the four-argument one also
 * stores the colours.
 */
package com.nordetix.filter.opengl;

import android.content.Context;
import android.content.res.Resources;

import com.nordetix.filter.opengl.filter.FreedomFilter;
import com.nordetix.filter.opengl.filter.RenderFilterInf;
import com.nordetix.filter.opengl.filter.ThreeDFilter;
import com.nordetix.filter.opengl.utils.OpenGLUtils;

import java.io.IOException;

import org.json.JSONException;

public class OpenGLThreeDFilter extends OpenGLFreedomFilter {

	private static final long serialVersionUID = 1L;
	/**
	 * Zero means unset. getRenderFilter only pushes non-zero colours, so otherwise the filter
	 * keeps its own values.
	 */
	private int mGBColor = 0;
	private int mRedColor = 0;
	public OpenGLThreeDFilter(Context c,FilterOptions opt) throws JSONException, IOException {
		super(-1, false,opt);
		int resourceId = c.getResources().getIdentifier(
				"com_nordetix_3d_filter_config", "raw", c.getPackageName());
		String configStr = OpenGLUtils.loadRawSource(c, resourceId);
		setConfig(c, configStr);
	}
	public OpenGLThreeDFilter(Context c,FilterOptions opts,int GBColor,int RedColor) throws JSONException, IOException {
		super(-1, false,opts);
		int resourceId = c.getResources().getIdentifier(
				"com_nordetix_3d_filter_config", "raw", c.getPackageName());
		String configStr = OpenGLUtils.loadRawSource(c, resourceId);
		setConfig(c, configStr);
		mGBColor = GBColor;
		mRedColor = RedColor;
	}

	@Override
	protected FreedomFilter createFilter(Context context) throws Resources.NotFoundException, Exception {
		ThreeDFilter result = new ThreeDFilter(getVertextShaderSource(context),
				getFragmentShaderSource(context));
		return result;
	}

	@Override
	public RenderFilterInf getRenderFilter(Context context) throws Exception {
		// The cast relies on the base result being built by createFilter, which here always
		// returns a ThreeDFilter. The colours are applied on every call, after the filter is
		// built.
		ThreeDFilter freedomFilter = (ThreeDFilter)super.getRenderFilter(context);
		if(mGBColor!=0){
			freedomFilter.setColorGB(mGBColor);
		}
		if(mRedColor!= 0){
			freedomFilter.setColorRed(mRedColor);
		}
		return freedomFilter;
	}
	
	@Override
	public boolean isFilterProgressAble() {
		return false;
	}

	@Override
	public boolean isLomoEnable() {
		return false;
	}
}
