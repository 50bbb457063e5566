/*
 * Combines several filters into one FilterGrid. Each child's render filter is built in argument
 * order and the list is handed to FilterGrid, so one failing child aborts the whole build.
 */
package com.nordetix.filter.opengl;

import android.content.Context;

import com.nordetix.filter.opengl.filter.FilterGrid;
import com.nordetix.filter.opengl.filter.RenderFilterInf;

import java.util.ArrayList;
import java.util.List;

public class OpenGLFilterGrid extends OpenGLFilter {

	private static final long serialVersionUID = 1L;
	private OpenGLFilter[] mFilters;
	public OpenGLFilterGrid(OpenGLFilter... filters) {
		super(-1, false);
		mFilters = filters;
	}

	@Override
	protected RenderFilterInf getOpenGLFilter(Context context)
			throws Exception {
		// An empty argument list gives an empty list here, not an error.
		List<RenderFilterInf> renderFilters = new ArrayList<RenderFilterInf>();
		for(OpenGLFilter f : mFilters)
		{
			renderFilters.add(f.getRenderFilter(context));
		}
		FilterGrid result = new FilterGrid(renderFilters);
		return result;
	}

	@Override
	public boolean isFilterProgressAble() {
		return false;
	}
	
	public boolean isLomoEnable()
	{
		return false;
	}
	
	public void setLomo(boolean enable)
	{
		
	}
}
