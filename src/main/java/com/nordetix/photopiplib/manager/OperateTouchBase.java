/*
 * Layer base that adds onTouchEvent, so layers such as OperateType2 can receive MotionEvents.
 */
package com.nordetix.photopiplib.manager;

import android.content.Context;
import android.view.MotionEvent;

import com.nordetix.photopiplib.bean.ConfigData;

public abstract class OperateTouchBase extends OperateBase {

	public OperateTouchBase(Context context, String dirName,
			ConfigData configData, boolean isDownload) {
		super(context, dirName, configData, isDownload);
	}

	public abstract void onTouchEvent(MotionEvent event);
}
