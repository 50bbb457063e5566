/*
 * Fits every child into the largest rectangle of the current layout ratio that fits inside this
 * view, and centers it there. Measuring and layout both run generateViewWidthAndHeight on the
 * available size: onMeasure forces each child to exactly that size, and onLayout recomputes it
 * from the measured size and hands it to layoutChildren for centering. Replacing the ratio through
 * setLayoutRatio marks children that implement PuzzleViewInterface invalid, then remeasures at the
 * current size and requests a new layout.
 */
package com.nordetix.rcfont.widget.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.nordetix.rcfont.bean.LayoutRatio;

public class WatermarkLayout extends ViewGroup {

    protected static final String TAG = "WatermarkLayout";

    private LayoutRatio layoutRatio;
    private static final int DEFAULT_INSET = 0;

    public WatermarkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // ViewGroups skip onDraw by default; clearing this flag lets onDraw run.
        setWillNotDraw(false);
        // Starts with a LayoutRatio built from 1 and 1, so generateViewWidthAndHeight never reads
        // a null ratio, since setLayoutRatio ignores null.
        layoutRatio = new LayoutRatio(getContext(), 1, 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Only the sizes of the specs are used, not their modes, while super.onMeasure has already
        // set this view's own measured size.
        final int[] wh = generateViewWidthAndHeight(width,
                height);
        height = wh[1];
        width = wh[0];

        if (count > 0) {
            for (int index = 0; index < count; index++) {
                View child = getChildAt(index);
                // Every child gets the same exact size, the ratio box, whatever its own layout
                // params say.
                child.measure(MeasureSpec.makeMeasureSpec(wh[0], MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(wh[1], MeasureSpec.EXACTLY));
            }
        }
    }

    protected void layoutLockView(View child, int siblingW, int siblingH) {

    }

    protected void measureLockView(View child, int widthMeasureSpec, int heightMeasureSpec) {

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        final int[] wh = generateViewWidthAndHeight(width, height);
        layoutChildren(wh);
    }

    protected void layoutChildren(final int[] wh) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Centers the box: with a 1080x1920 view and a 1080x540 box, startX is 0 and startY is
        // (1920 - 540) / 2 = 690.
        int startX = (width - wh[0]) / 2;
        int startY = (height - wh[1]) / 2;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.layout(startX, startY, wh[0] + startX, wh[1] + startY);
        }
    }

    public void setLayoutRatio(LayoutRatio ratio) {
        // Compares by reference, so an equal but distinct LayoutRatio still triggers a relayout.
        if (ratio != null && ratio != layoutRatio) {
            layoutRatio = ratio;
            calculateLayout();
        }
    }

    public LayoutRatio getLayoutRatio() {
        return layoutRatio;
    }

    private void calculateLayout() {
        int width = getWidth();
        int height = getHeight();
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            // Children that cache their drawing are told it is stale before they are resized.
            if (view instanceof PuzzleViewInterface) {
                ((PuzzleViewInterface) view).setInvalid();
            }
        }

        measure(widthMeasureSpec, heightMeasureSpec);
        requestLayout();
    }

    protected int[] generateViewWidthAndHeight(int mRealWidth, int mRealHeight) {
        float mLayoutRatio = layoutRatio.ratioValue();
        int mLayoutWidth;
        int mLayoutHeight;
        int realHeight = mRealHeight;
        int realWidth = mRealWidth;
        /**
         * figure out the best width and height for real height and width
         */
        float showRatio = (float) realWidth / realHeight;
        // Example with ratioValue 2.0 and a 1080x1920 area: showRatio is 0.5625, so the box takes
        // the full width 1080 and height round(1080 / 2.0) = 540; a wider area takes the full
        // height instead. A zero height makes showRatio infinite or NaN, the comparison fails, and
        // the else branch gives 0x0.
        if (mLayoutRatio > showRatio) {
            mLayoutWidth = realWidth - DEFAULT_INSET;
            mLayoutHeight = Math.round(mLayoutWidth
                    / mLayoutRatio);
        } else {
            mLayoutHeight = realHeight - DEFAULT_INSET;
            mLayoutWidth = Math.round(mLayoutHeight
                    * mLayoutRatio);
        }
        final int r[] = {mLayoutWidth, mLayoutHeight};
        return r;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Contract for children that cache their drawing; calculateLayout calls setInvalid on each
     * such child whenever the ratio changes.
     */
    public interface PuzzleViewInterface {
        void drawCanvasBitmap(Canvas canvasRef, float scale);

        /**
         * 生成和自身尺寸一样大的缓存图片
         */
        Bitmap generateCachedBitmap();

        void setInvalid();

    }
}
