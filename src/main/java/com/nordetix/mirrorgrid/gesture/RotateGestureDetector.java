/*
 * Tracks the angle of the line from pointer 0 to pointer 1. A second finger down starts a rotation
 * if onRotateBegin allows it, each move updates the current angle and asks onRotate, and any
 * finger lifting or a cancel ends the rotation through onRotateEnd.
 */
package com.nordetix.mirrorgrid.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * 双指旋转手势检测：两指连线转过的角度
 */
public class RotateGestureDetector {

	public interface OnRotateGestureListener {
		boolean onRotate(RotateGestureDetector detector);

		boolean onRotateBegin(RotateGestureDetector detector);

		void onRotateEnd(RotateGestureDetector detector);
	}

	private final OnRotateGestureListener mListener;
	private boolean mInProgress;
	private float mPrevAngle;
	private float mCurrAngle;

	public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
		mListener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			if (!mInProgress && event.getPointerCount() >= 2) {
				mPrevAngle = mCurrAngle = angle(event);
				mInProgress = mListener.onRotateBegin(this);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mInProgress && event.getPointerCount() >= 2) {
				mCurrAngle = angle(event);
				// The previous angle only moves when onRotate returns true, so an unconsumed turn
				// adds up into the next delta; with SimpleOnRotateGestureListener the delta is
				// always measured from the start of the rotation.
				if (mListener.onRotate(this)) {
					mPrevAngle = mCurrAngle;
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mInProgress) {
				mInProgress = false;
				mListener.onRotateEnd(this);
			}
			break;
		}
		return mInProgress;
	}

	private static float angle(MotionEvent event) {
		return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
	}

	/** 上次回调以来转过的角度，逆时针为正 */
	public float getRotationDegreesDelta() {
		// Screen y points down, so the atan2 angle grows clockwise and this difference is positive
		// counterclockwise; a move from 170 to -170 gives 340, which is wrapped to -20.
		float delta = mPrevAngle - mCurrAngle;
		return delta > 180 ? delta - 360 : delta < -180 ? delta + 360 : delta;
	}

	/** A listener that starts every rotation and does nothing with it, for subclasses to override. */
	public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {
		public boolean onRotate(RotateGestureDetector detector) {
			return false;
		}

		public boolean onRotateBegin(RotateGestureDetector detector) {
			return true;
		}

		public void onRotateEnd(RotateGestureDetector detector) {
		}
	}
}
