/*
 * Receives download events: start, progress as count and current, success, and failure with error
 * details.
 */
package com.nordetix.layoutlib.utils;

public interface DownloadCallback {
	
	public void onStart();
	
	public void onLoading(long count, long current);
	
	public void onSuccess();
	
	public void onFailure(Throwable t, int errorNo, String strMsg);
}
