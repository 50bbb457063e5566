/*
 * Abstract base for one drawable layer. It keeps the context, asset directory, parsed
 * configuration and download flag that subclasses pass to ConfigUtil.loadBitmap, and it declares
 * the initData, draw, getType and clearData lifecycle.
 */
package com.nordetix.photopiplib.manager;

import android.content.Context;
import android.graphics.Canvas;

import com.nordetix.photopiplib.bean.ConfigData;

public abstract class OperateBase {
	
	protected Context context;
	protected String dirName;
	protected ConfigData configData;
	protected boolean isDownload;
	
	public OperateBase(Context context, String dirName, ConfigData configData, boolean isDownload) {
		super();
		this.context = context;
		this.dirName = dirName;
		this.configData = configData;
		this.isDownload = isDownload;
	}

	public abstract void initData();
	public abstract void draw(Canvas canvas);
	public abstract String getType();
	public abstract void clearData();

}
