/*
 * Wraps a watermark view in a RelativeLayout with a delete control and a rotate control, which are
 * found by ids from WatermarkWrapperGenerator once inflation finishes. Each layout pass stores a
 * rectangle running from the centre of the delete control to the centre of the rotate control.
 * While the decoration flag is on, onDraw strokes that rectangle as a white dashed border.
 * setDecorViewVisible shows or hides both controls and the border together. The remaining methods
 * expose the controls, the wrapped view, the id and the category through
 * WatermarkWrapperInterface.
 */
package com.nordetix.rcfont.widget.watermark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

import com.nordetix.rcfont.gesture.MoveGestureDetector;

public class RelativeWatermarkWrapper extends RelativeLayout implements WatermarkWrapperInterface {
	protected final static String TAG = "RelativeWatermarkWrapper";
	private View deleteView;
	private View rotateView;
	private View editView;

	private OnTouchListener onTouchListener;

	private WatermarkWrapperGenerator.Category categoryId;
	private int watermarkId;

	private MoveGestureDetector mMoveDetector;
	private ScaleGestureDetector mScaleDetector;

	private View watermarkView;
	private Paint borderPaint;

	/**
	 * The same Rect instance is refilled by onLayout, stroked by onDraw and returned by
	 * getLineBound, so a caller that holds it sees later layouts.
	 */
	private Rect bound = new Rect();

	/**
	 * Starts true, so the border and controls show until setDecorViewVisible(false) is called.
	 */
	private boolean decorViewVisible = true;
	private void logSize(String tag)
	{
	}

	public RelativeWatermarkWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		borderPaint = new Paint();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2);
		borderPaint.setColor(Color.WHITE);
		// The dash pattern is 10 px drawn and 7 px skipped, repeated, and a phase of 1 shifts
		// where the pattern starts.
		PathEffect pathEffect = new DashPathEffect(new float[] { 10, 7, 10, 7 }, 1);
		borderPaint.setPathEffect(pathEffect);
		// ViewGroups skip onDraw by default, and clearing this flag is what lets the border be
		// painted.
		setWillNotDraw(false);

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Both controls must exist as children with these ids, or be supplied through the setters,
		// before the first layout, because onLayout reads them.
		rotateView = findViewById(WatermarkWrapperGenerator.getCtrlRotateId());
		deleteView = findViewById(WatermarkWrapperGenerator.getCtrlDeleteId());
	}

	// Screen x of the given pointer, derived from the offset between raw and local coordinates
	private static float getRawX(MotionEvent event, int pointerIndex) {
		// For example, with rawX 300 and local x 100 the offset is 200, so a second pointer at
		// local x 150 maps to 350. A negative index yields Float.MIN_VALUE, which is the smallest
		// positive float.
		float offset = event.getRawX() - event.getX();
		if (pointerIndex < 0) {
			return Float.MIN_VALUE;
		}
		return pointerIndex == 0 ? event.getRawX() : offset + event.getX(pointerIndex);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		event.getAction();
		boolean result = super.onTouchEvent(event);
		getRawX(event, 0);
		event.getRawX();
		event.getX();
		return result;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = super.dispatchTouchEvent(ev);
		return result;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		logSize("onMeasure");
	}

	@Override
	public void setOnTouchListener(OnTouchListener l) {
		super.setOnTouchListener(l);
		// Keeps its own reference to the listener as well as handing it to the superclass.
		onTouchListener = l;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		super.onLayout(changed, l, t, r, b);
		logSize("onLayout");
		int l1 = deleteView.getLeft();
		int t1 = deleteView.getTop();
		int l2 = rotateView.getLeft();
		int t2 = rotateView.getTop();
		// The left and top come from the delete control's centre and the right and bottom from the
		// rotate control's centre. For example, delete at (0,0) sized 40x40 and rotate at
		// (200,150) sized 40x40 give the rectangle (20,20,220,170).
		bound.set(l1 + deleteView.getWidth() / 2, t1 + deleteView.getHeight() / 2, l2 + rotateView.getWidth() / 2, t2
				+ rotateView.getHeight() / 2);
	}

	@Override
	public void setDecorViewVisible(boolean visible) {
		decorViewVisible = visible;
		if (visible) {
			rotateView.setVisibility(View.VISIBLE);
			deleteView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the controls' layout space, so hiding them does not move the bound.
			rotateView.setVisibility(View.INVISIBLE);
			deleteView.setVisibility(View.INVISIBLE);
		}
		// Redraws so that onDraw applies the new flag to the border.
		invalidate();
	}

	@Override
	public boolean isDecorViewVisible() {
		return decorViewVisible;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		logSize("onDraw");
		if (decorViewVisible) {
			canvas.drawRect(bound, borderPaint);
		}
		// The paint ends with its original colour and stroke style, which the next onDraw relies
		// on.
		int oldColor = borderPaint.getColor();
		borderPaint.setColor(Color.RED);
		borderPaint.setStyle(Paint.Style.FILL);
		borderPaint.setColor(oldColor);
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	// ///////////////////////////////////////Wrapper Interface

	@Override
	public View getWrapperView() {
		return this;
	}

	@Override
	public View getRotateView() {
		return rotateView;
	}

	@Override
	public View getDeleteView() {
		return deleteView;
	}

	@Override
	public View getEditView() {
		return editView;
	}
	
	public void setEditView(View v)
	{
		this.editView = v;
	}

	public void setRotateView(View v) {
		this.rotateView = v;
	}

	public void setDeleteVie(View v) {
		this.deleteView = v;
	}

	@Override
	public Rect getLineBound() {
		if (bound == null) {
			// Uses the whole view, from (0,0) to its current width and height, when no bound
			// exists.
			bound = new Rect(0, 0, getWidth(), getHeight());
		}
		return bound;
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public WatermarkWrapperGenerator.Category getCategoryId() {
		return categoryId;
	}

	@Override
	public int getWatermarkId() {
		return watermarkId;
	}

	public void setWatermarkId(int id) {
		this.watermarkId = id;
	}

	public void setCategoryId(WatermarkWrapperGenerator.Category id) {
		this.categoryId = id;
	}

	@Override
	public float getInitX() {
		// Both getInitX and getInitY return -1, so this wrapper supplies no initial position.
		return -1;
	}

	@Override
	public float getInitY() {
		return -1;
	}

	@Override
	public View getWatermarkView() {
		return watermarkView;
	}

	@Override
	public boolean isHasCategory() {
		return false;
	}

	public void setWatermarkView(View view) {
		this.watermarkView = view;
		if (view != null) {
			// A view that is not clickable does not consume touches, so the touches reach this
			// wrapper.
			view.setClickable(false);
			view.setLongClickable(false);
		}
	}

}
