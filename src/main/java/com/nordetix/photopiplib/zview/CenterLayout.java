/*
 * Stacks its children on top of one another, each centered in the group's measured area. onMeasure
 * first takes the group's own size from the default View measurement, which uses the full size the
 * parent offers under both AT_MOST and EXACTLY. It then measures each child against that size
 * based on the child's layout width and height. onLayout centers each child using those measured
 * sizes.
 */
package com.nordetix.photopiplib.zview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CenterLayout extends ViewGroup {

	public CenterLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CenterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CenterLayout(Context context) {
		super(context);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		final int childCount = getChildCount();
		if (childCount >0) {
			for (int i = 0; i< childCount; i++) {
				View child = getChildAt(i);
				measureChild(child);
			}
		}
		
	}
	
	/**
	 * A child with null layout params is not measured here and keeps whatever measurement it had
	 * before.
	 */
	private void measureChild(View child){
		LayoutParams layoutParams = child.getLayoutParams();
		if (layoutParams != null) {
			int width = layoutParams.width;
			int height = layoutParams.height;
			
			int widthMeasureSpec = measureLayoutSize(width, getMeasuredWidth());
			int heightMeasureSpec = measureLayoutSize(height, getMeasuredHeight());
			
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	/**
	 * Example with a parent size of 400: WRAP_CONTENT gives AT_MOST 400, MATCH_PARENT gives
	 * EXACTLY 400, and 120 gives EXACTLY 120. Any other value, such as 0, gives UNSPECIFIED with
	 * 400 as a hint.
	 */
	private int measureLayoutSize(int paramSize, int parentSize){
		int measureSpec = 0;
		if (paramSize == LayoutParams.WRAP_CONTENT) {
			measureSpec = MeasureSpec.makeMeasureSpec(parentSize, MeasureSpec.AT_MOST);
		}else if (paramSize == LayoutParams.MATCH_PARENT) {
			measureSpec = MeasureSpec.makeMeasureSpec(parentSize, MeasureSpec.EXACTLY);
		}else if (paramSize > 0) {
			measureSpec = MeasureSpec.makeMeasureSpec(paramSize, MeasureSpec.EXACTLY);
		}else {
			measureSpec = MeasureSpec.makeMeasureSpec(parentSize, MeasureSpec.UNSPECIFIED);
		}
		return measureSpec;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are positioned from the group's measured size, not from the l, t, r, b
		// arguments.
		final int childCount = getChildCount();
		if (childCount >0) {
			for (int i = 0; i< childCount; i++) {
				View child = getChildAt(i);
				layoutChild(child);
			}
		}

	}
	
	/**
	 * Example: in a 400x300 group, a 120x100 child gets left 140 and top 100, so right is 260 and
	 * bottom is 200. A child 500 wide in that group gets left -50 and right 450, so it overflows
	 * both sides equally.
	 */
	private void layoutChild(View child){
		int widthParent = getMeasuredWidth();
		int heightParent = getMeasuredHeight();
		int widthChild = child.getMeasuredWidth();
		int heightChild = child.getMeasuredHeight();
		
		int left = (widthParent - widthChild) / 2;
		int right = widthParent - left;
		int top = (heightParent -heightChild) /2;
		int bottom = heightParent - top;
		child.layout(left, top, right, bottom);
	}
}
