/*
 * A mutable holder that pairs a BlendFilter subclass with two int values, a preview resource and a
 * name, each settable after construction.
 */
package com.nordetix.doubleexposurelib.data.filter;

import com.nordetix.filter.opengl.filter.BlendFilter;

/**
 * blend滤镜实体类
 */

public class DoubleExposureFilterBean {
	/**
	 * Stores a Class, not an instance, so no filter object exists until a caller creates one from
	 * it.
	 */
	private Class<? extends BlendFilter> clazz;
	private int previewRes;
	private int name;

	public DoubleExposureFilterBean(Class<? extends BlendFilter> clazz,
			int previewRes, int name) {
		super();
		this.clazz = clazz;
		this.previewRes = previewRes;
		this.name = name;
	}

	public Class<? extends BlendFilter> getClazz() {
		return clazz;
	}
	
	public void setClazz(Class<? extends BlendFilter> clazz) {
		this.clazz = clazz;
	}

	public int getPreviewRes() {
		return previewRes;
	}

	public void setPreviewRes(int previewRes) {
		this.previewRes = previewRes;
	}

	public int getName() {
		return name;
	}

	public void setName(int name) {
		this.name = name;
	}
}
