package com.nordetix.filter.opengl.filter;

import java.util.List;

/** Filters drawn one after the other, each on the output of the one before. */
public interface RenderFilterGroupInf extends RenderFilterInf {

	/** Sets the strength of the filter at index only. */
	void setSpecIntensity(int index, float specIntensity);

	int getFilterCount();

	List<RenderFilterInf> getFilters();
}
