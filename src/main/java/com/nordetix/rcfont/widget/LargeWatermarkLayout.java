/*
 * A watermark layout that lays out content at a large output size and shrinks each child by
 * 1/childScale so it fits the on-screen view, then renders those children into a bitmap for
 * saving. generateViewWidthAndHeight derives childScale from the layout ratio's real width. Both
 * bitmap exports draw only the visible children, plus a watermark when one is requested or
 * required. The first export also resizes the result to a saved square size.
 */
package com.nordetix.rcfont.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.nordetix.layoutlib.ConstantLayoutLib;
import com.nordetix.layoutlib.utils.SharePrefUtil;
import com.nordetix.rcfont.Util.ImageProcessHelper;
import com.nordetix.rcfont.Util.ImageWatermarkUtil;
import com.nordetix.rcfont.bean.LayoutRatio;
import com.nordetix.rcfont.widget.watermark.WatermarkLayout;

public class LargeWatermarkLayout extends WatermarkLayout {
    /**
     * Ratio of the real output width to the base width, set by generateViewWidthAndHeight;
     * children are scaled by its reciprocal, so a real width of 2160 over a base of 1080 gives 2
     * and children at 0.5.
     */
    private float childScale;

    public LargeWatermarkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public float getChildScale() {
        return childScale;
    }

    public void setChildScale(float childScale) {
        this.childScale = childScale;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The reciprocal makes a child laid out at output size appear at view size; onLayout
        // repeats this so children present at layout time get the same scale.
        final float s = 1 / childScale;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.setScaleX(s);
            child.setScaleY(s);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final float s = 1 / childScale;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.setScaleX(s);
            child.setScaleY(s);
        }
    }

    @Override
    protected void layoutLockView(View child, int needLockLayerWidth, int needLockLayerHeight) {
        final int width = child.getMeasuredWidth();
        final int height = child.getMeasuredHeight();
        int thisWidth = getMeasuredWidth();
        int thisHeight = getMeasuredHeight();
        // The child's right and bottom edges sit at this view's size plus half the lock layer's
        // excess: with thisWidth 1000, lock width 1200 and child width 300, startX is 1100 and the
        // left edge 800.
        int startX = thisWidth + (needLockLayerWidth - thisWidth) / 2;
        int endX = startX - width;
        int startY = thisHeight + (needLockLayerHeight - thisHeight) / 2;
        int endY = startY - height;
        child.layout(endX, endY, startX, startY);
    }

    @Override
    protected void measureLockView(View child, int needLockLayerWidth, int needLockLayerHeight) {
        // size -2 (WRAP_CONTENT) with AT_MOST mode
        child.measure(MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT, MeasureSpec.AT_MOST));
    }

    @Override
    protected int[] generateViewWidthAndHeight(int lockLayerWidth, int lockLayerHeight) {
        int[] oldSize = super.generateViewWidthAndHeight(lockLayerWidth, lockLayerHeight);
        LayoutRatio layoutRatio = getLayoutRatio();
        int realWidth = layoutRatio.getRealWidth();
        // Scaling the base size by this ratio makes the width equal realWidth up to rounding and
        // keeps the aspect: 1080x1440 with real width 2160 gives 2 and 2160x2880.
        childScale = (float) realWidth / oldSize[0];
        int[] newSize = new int[]{Math.round(oldSize[0] * childScale), Math.round(oldSize[1] * childScale)};
        return newSize;
    }

    public Bitmap generateCachedBitmap() {
        assert Looper.myLooper() == Looper.getMainLooper();
        // An out-of-memory error while capturing returns null instead of propagating, and the
        // finally block turns the drawing cache off on both paths.
        try {
            System.gc();
            return ImageProcessHelper.getViewBitmap(this);
        } catch (java.lang.OutOfMemoryError e) {
            return null;
        } finally {
            setDrawingCacheEnabled(false);
            System.gc();
        }
    }

    public Bitmap generateBitmap(boolean hasWM, FullImageBackgroundView mBackgroundImageView, boolean f_argb) {
        Bitmap bitmap;
        // Recomputes size and childScale from the current width and height on every export.
        int[] size = generateViewWidthAndHeight(getWidth(), getHeight());
        int width = size[0], height = size[1];
        // ARGB_8888 keeps alpha at 4 bytes per pixel; RGB_565 drops alpha and uses 2.
        if (f_argb) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        }

        Canvas canvas = new Canvas(bitmap);
        // The background is painted first so the children draw over it.
        mBackgroundImageView.drawBackground(canvas);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.draw(canvas);
                Log.e("custom_save", child.getScaleX() + "...." + child.getScaleY());
            }
        }
        // A missing or non-positive stored size falls back to MEDIUMSIZE, which is also saved for
        // later calls.
        int savesize = SharePrefUtil.getInt(mBackgroundImageView.getContext(), "savesize");
        if (savesize <= 0) {
            SharePrefUtil.setInt(mBackgroundImageView.getContext(), "savesize", ConstantLayoutLib.MEDIUMSIZE);
            savesize = ConstantLayoutLib.MEDIUMSIZE;

        }
        if (hasWM) {
            // The watermark is drawn after the children, so it sits on top, and before resizing,
            // so it is scaled with the image.
            ImageWatermarkUtil.addWatermark(getContext(), canvas);
        }
        // Stretches to a savesize by savesize square, so a non-square image changes aspect:
        // 2160x2880 to 1080 gives sx 0.5 and sy 0.375.
        bitmap = zoomImage(bitmap, savesize, savesize);
        return bitmap;
    }

    public static Bitmap zoomImage(Bitmap bm, double newWidth, double newHeight) {
        // 获得图片的宽高
        float width = bm.getWidth();
        float height = bm.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算缩放比例
        float sx = (float) newWidth / width;
        float sy = (float) newHeight / height;
        // 设置缩放比例
        matrix.postScale(sx, sy);
        // 建立新的bitmap，其内容是对原bitmap的缩放后的图
        Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, (int) width, (int) height, matrix, true);
        return bitmap;
    }

    /**
     * Draws into the caller's bitmap with no background and no resize; whether to watermark comes
     * from isNeedAddWatermark rather than a parameter.
     */
    public void generateBitmap(Bitmap target) {
        Canvas canvas = new Canvas(target);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.draw(canvas);
            }
        }
        if (ImageWatermarkUtil.isNeedAddWatermark(getContext())) {
            ImageWatermarkUtil.addWatermark(getContext(), canvas);
        }
    }

    public Bitmap getViewBitmap() {
        this.setDrawingCacheEnabled(true);
        // Lays the view out at its measured size first so the drawing cache is built at that size;
        // the bitmap returned is the view's own cache, not a copy.
        this.layout(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
        this.buildDrawingCache();
        Bitmap bitmap = this.getDrawingCache();
        return bitmap;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


}
