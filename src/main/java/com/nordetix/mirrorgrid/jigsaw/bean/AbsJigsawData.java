/*
 * Describes one collage layout by an id and the number of images it takes; subclasses supply its
 * preview and build a JigsawTemplate from image paths.
 */
package com.nordetix.mirrorgrid.jigsaw.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.List;

/**
 * 拼图数据：一种拼图结构，由它创建拼图模板
 */
public abstract class AbsJigsawData implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;

	public AbsJigsawData(int id) {
		this.id = id;
	}

	public abstract Drawable getPreviewDrawable(Context context);

	public abstract JigsawTemplate createJigsawTemplate(Context context, List<String> imagePaths);

	public abstract int getImageCount();
}
