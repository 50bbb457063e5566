/*
 * Passes each size change to at most one listener; setting another replaces it, and with none set,
 * changes go unreported.
 */
package com.nordetix.rcfont.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A FrameLayout that tells a listener when its size changes. */
public class SizeChangeListenableFrameLayout extends FrameLayout {

	public interface OnSizeChangeListener {
		void onSizeChanged(int w, int h, int oldw, int oldh);
	}

	private OnSizeChangeListener listener;

	public SizeChangeListenableFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangeListener(OnSizeChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The listener runs after FrameLayout's own handling. On the first layout, oldw and oldh
		// are 0.
		if (listener != null) {
			listener.onSizeChanged(w, h, oldw, oldh);
		}
	}
}
