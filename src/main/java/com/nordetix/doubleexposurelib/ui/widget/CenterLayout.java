/*
 * Centers every child inside this view group, measuring each child against the group's own
 * measured size. onMeasure first settles the group's size through the default ViewGroup
 * measurement, then builds each child's spec from its layout params and that size. onLayout then
 * places each measured child in the middle.
 */
package com.nordetix.doubleexposurelib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * simple center gravity layout, every child is placed in the center
 */

public class CenterLayout extends ViewGroup {
    public CenterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CenterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The group's own size must be set first, because measureChild reads getMeasuredWidth and
        // getMeasuredHeight to build the child specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int childCount = getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                measureChild(child);
            }
        }
    }

    private void measureChild(View child) {
        LayoutParams params = child.getLayoutParams();
        // A child without layout params is not measured here, so it keeps whatever measured size
        // it had before.
        if (params != null) {
            final int width = params.width;
            final int height = params.height;
            int widthMeasureSpec = measureLayoutSize(width, getMeasuredWidth());
            int heightMeasureSpec = measureLayoutSize(height, getMeasuredHeight());
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Wrap content may grow up to the parent size; match parent and any positive size are exact;
     * anything else, such as zero, leaves the child unconstrained while still carrying the parent
     * size.
     */
    private int measureLayoutSize(int paramSize, int parentSize) {
        int measureSpec;
        if (paramSize == LayoutParams.WRAP_CONTENT) {
            measureSpec = MeasureSpec.makeMeasureSpec(parentSize, MeasureSpec.AT_MOST);
        } else if (paramSize == LayoutParams.MATCH_PARENT) {
            measureSpec = MeasureSpec.makeMeasureSpec(parentSize, MeasureSpec.EXACTLY);
        } else if (paramSize > 0) {
            measureSpec = MeasureSpec.makeMeasureSpec(paramSize, MeasureSpec.EXACTLY);
        } else {
            measureSpec = MeasureSpec.makeMeasureSpec(parentSize, MeasureSpec.UNSPECIFIED);
        }
        return measureSpec;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        if (childCount > 0) {
            for (int position = 0; position < childCount; position++) {
                View child = getChildAt(position);
                layoutChild(child);
            }
        }
    }

    private void layoutChild(View child) {
        final int widthParent = getMeasuredWidth();
        final int heightParent = getMeasuredHeight();
        final int widthChild = child.getMeasuredWidth();
        final int heightChild = child.getMeasuredHeight();
        // Positions come from measured sizes only, ignoring the l, t, r, b arguments and padding;
        // for a 100 pixel wide group and a 40 pixel child, left is 30 and right is 70.
        int left = (widthParent - widthChild) / 2;
        int right = widthParent - left;

        int top = (heightParent - heightChild) / 2;
        int bottom = heightParent - top;
        child.layout(left, top, right, bottom);
    }
}
