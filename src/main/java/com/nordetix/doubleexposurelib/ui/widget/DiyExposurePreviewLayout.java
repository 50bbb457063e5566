/*
 * Previews two images stacked in full-size, center-cropped views, the second drawn above the
 * first, each with its own opacity. The layout keeps the bitmaps it was given so it can recycle
 * each one when it is replaced and when the view leaves the window. It shows a base background
 * color only while neither image is set.
 */
package com.nordetix.doubleexposurelib.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntRange;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nordetix.doubleexposurelib.R;
import com.nordetix.doubleexposurelib.utils.ImageUtils;

public class DiyExposurePreviewLayout extends FrameLayout {
    private int mBaseBackgroundColor;// default background color,when we don't select any images

    /**
     * Held so the previous bitmap can be recycled on replacement or detach, and so
     * resetBackgroundColor can tell whether any image is shown.
     */
    Bitmap underlayBitmap;
    Bitmap overlayBitmap;
    ImageView underlay;
    ImageView overlay;

    public DiyExposurePreviewLayout(Context context) {
        this(context, null);
    }

    public DiyExposurePreviewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiyExposurePreviewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        underlay = new ImageView(getContext());
        overlay = new ImageView(getContext());
        underlay.setScaleType(ImageView.ScaleType.CENTER_CROP);
        overlay.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mBaseBackgroundColor = getResources().getColor(R.color.dp_diy_preview_background);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(underlay, params);
        // Added after the underlay, so the overlay is drawn on top of it.
        addView(overlay, params);
        resetBackgroundColor();
    }

    private void resetBackgroundColor() {
        // Zero is a fully transparent color, so once either bitmap is set the images show against
        // whatever lies behind this layout.
        setBackgroundColor((underlayBitmap == null && overlayBitmap == null) ? mBaseBackgroundColor : 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed as the height spec too, so the layout measures itself square,
        // as tall as it is wide.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void setUnderlayAlpha(@IntRange(from = 0, to = 100) int alpha) {
        // Maps a 0 to 100 percentage to view alpha; for example, 40 becomes 0.4.
        float alphaFloat = alpha / 100.0f;
        underlay.setAlpha(alphaFloat);
    }

    public void setOverlayAlpha(@IntRange(from = 0, to = 100) int alpha) {
        float alphaFloat = alpha / 100.0f;
        overlay.setAlpha(alphaFloat);
    }

    public void setUnderlayImage(@DrawableRes int res) {
        setUnderlayImage(BitmapFactory.decodeResource(getResources(), res));
    }

    public void setUnderlayImage(Bitmap bitmap) {
        Bitmap old = underlayBitmap;
        // The view switches to the new bitmap before the old one is recycled, so it never displays
        // a recycled bitmap.
        underlay.setImageBitmap(bitmap);
        ImageUtils.recycleBitmap(old);
        underlayBitmap = bitmap;
        resetBackgroundColor();
    }

    public void setOverlayImage(@DrawableRes int res) {
        setOverlayImage(BitmapFactory.decodeResource(getResources(), res));
    }

    public void setOverlayImage(Bitmap bitmap) {
        Bitmap old = overlayBitmap;
        overlay.setImageBitmap(bitmap);
        ImageUtils.recycleBitmap(old);
        overlayBitmap = bitmap;
        resetBackgroundColor();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    private void release() {
        // The views are cleared before their bitmaps are recycled, so nothing is left to draw
        // them.
        underlay.setImageBitmap(null);
        overlay.setImageBitmap(null);
        ImageUtils.recycleBitmap(underlayBitmap);
        ImageUtils.recycleBitmap(overlayBitmap);
    }
}
