/*
 * Wraps the platform detector and hands it every event first. The same listener receives the usual
 * gesture callbacks and, on ACTION_UP, also onUp.
 */
package com.nordetix.mirrorgrid.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * 单指手势检测：平台的GestureDetector，另在手指抬起时回调onUp
 */
public class GestureDetector {

	public interface OnGestureListener extends android.view.GestureDetector.OnGestureListener {
		boolean onUp(MotionEvent event);
	}

	private final android.view.GestureDetector mDetector;
	private final OnGestureListener mListener;

	public GestureDetector(Context context, OnGestureListener listener) {
		mDetector = new android.view.GestureDetector(context, listener);
		mListener = listener;
	}

	public void setIsLongpressEnabled(boolean isLongpressEnabled) {
		mDetector.setIsLongpressEnabled(isLongpressEnabled);
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = mDetector.onTouchEvent(event);
		// onUp runs after the platform detector has already seen the up event. Its result is OR-ed
		// in, so the event counts as handled if either one consumed it.
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			handled |= mListener.onUp(event);
		}
		return handled;
	}
}
