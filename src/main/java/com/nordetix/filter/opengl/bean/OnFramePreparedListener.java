/*
 * Callback run when a new frame has been produced.
 */
package com.nordetix.filter.opengl.bean;

/**
 * 新帧生成监听器
 *
 */
public interface OnFramePreparedListener {
	public void onFramePrepared();
}
