/*
 * Stacks three full-size, center-cropped layers: an underlay image with touch handling switched
 * off, an erasable overlay that receives gestures, and a blended result image on top. Touching the
 * overlay hides the blended image so the raw layers can be seen while editing. On release, the
 * listener is told if the overlay changed; otherwise the old blend is shown again. Setters recycle
 * the bitmaps they replace, optionally for the two source layers. Export methods render either a
 * source bitmap or the on-screen view with the layer's opacity baked in.
 */
package com.nordetix.doubleexposurelib.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.IntRange;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nordetix.doubleexposurelib.utils.ImageUtils;

public class DoubleExposureLayout extends FrameLayout implements CustomImageView.CustomImageViewListener {
    private CustomImageView mUnderlay;
    private EraserImageView mOverlay;
    private Bitmap mUnderlayBitmap;
    private Bitmap mOverlayBitmap;
    private Bitmap mBlendBitmap;
    private ImageView mBlendImage;
    DoubleExposureLayoutListener mListener;

    public DoubleExposureLayout(Context context) {
        this(context, null);
    }

    public DoubleExposureLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleExposureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mUnderlay = new CustomImageView(getContext());
        mOverlay = new EraserImageView(getContext());
        mUnderlay.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mOverlay.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Touch handling is switched off on the underlay; only the overlay reports its gestures
        // back to this class through the listener set below.
        mUnderlay.setSupportTouchEvent(false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mUnderlay, params);
        addView(mOverlay, params);
        mOverlay.setCustomImageViewListener(this);

        mBlendImage = new ImageView(getContext());
        mBlendImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added last, so while visible the blend image is drawn over both source layers.
        addView(mBlendImage, params);

    }


    public void setDoubleExposureLayoutListener(DoubleExposureLayoutListener listener) {
        this.mListener = listener;
    }

    public Bitmap getUnderlayBitmap() {
        return mUnderlayBitmap;
    }

    public Bitmap getOverlayBitmap() {
        return mOverlayBitmap;
    }

    public Bitmap getUnderlayBitmapWithAlpha() {
        // Requires an underlay bitmap to have been set. It is redrawn at its full pixel size with
        // the view's current alpha, so a view alpha of 0.5 gives a paint alpha of 127 after
        // truncation.
        Bitmap result = Bitmap.createBitmap(mUnderlayBitmap.getWidth(), mUnderlayBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint resultPaint = new Paint();
        resultPaint.setAntiAlias(true);
        resultPaint.setFilterBitmap(true);
        int alpha = (int) (mUnderlay.getAlpha() * 255);
        resultPaint.setAlpha(alpha);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(mUnderlayBitmap, 0, 0, resultPaint);
        return result;
    }

    public Bitmap getVisibleOverlayBitmapWithAlpha() {
        // Renders the overlay as it looks on screen, with its current crop, zoom and erased areas,
        // at the layout's measured size. That size must be non-zero for Bitmap.createBitmap to
        // succeed. The view alpha is applied through the saved layer.
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.saveLayerAlpha(0, 0, width, height, (int) (mOverlay.getAlpha() * 255), Canvas.ALL_SAVE_FLAG);
        mOverlay.draw(canvas);
        canvas.restore();
        return bitmap;
    }

    public Bitmap getOverlayBitmapWithAlpha() {
        // Like the underlay export, but erased areas are not included, because only the original
        // overlay bitmap is drawn.
        Bitmap result = Bitmap.createBitmap(mOverlayBitmap.getWidth(), mOverlayBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint resultPaint = new Paint();
        resultPaint.setAntiAlias(true);
        resultPaint.setFilterBitmap(true);
        int alpha = (int) (mOverlay.getAlpha() * 255);
        resultPaint.setAlpha(alpha);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(mOverlayBitmap, 0, 0, resultPaint);
        return result;
    }

    public Bitmap getVisibleUnderlayBitmapWithAlpha() {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.saveLayerAlpha(0, 0, width, height, (int) (mUnderlay.getAlpha() * 255), Canvas.ALL_SAVE_FLAG);
        mUnderlay.draw(canvas);
        canvas.restore();
        return bitmap;
    }

    public void setUnderlayBitmap(Bitmap bitmap) {
        setUnderlayBitmap(bitmap, true);
    }

    public void setUnderlayBitmap(Bitmap bitmap, boolean recycleOld) {
        // The old bitmap is captured before the view receives the new one and is recycled only
        // afterwards, and only when recycleOld is true; with false, the old bitmap is left
        // untouched.
        Bitmap old = mUnderlayBitmap;
        mUnderlay.setImageBitmap(bitmap, recycleOld);
        this.mUnderlayBitmap = bitmap;
        if (recycleOld) {
            ImageUtils.recycleBitmap(old);
        }
    }

    public void setOverlayBitmap(Bitmap bitmap) {
        setOverlayBitmap(bitmap, true);
    }

    public void setOverlayBitmap(Bitmap bitmap, boolean recycleOld) {
        Bitmap old = mOverlayBitmap;
        mOverlay.setImageBitmap(bitmap, recycleOld);
        this.mOverlayBitmap = bitmap;
        if (recycleOld) {
            ImageUtils.recycleBitmap(old);
        }
    }

    public void setBlendBitmap(Bitmap bitmap) {
        // Unlike the source layers, the previous blend bitmap is always recycled, and the blend
        // image is made visible again.
        Bitmap old = mBlendBitmap;
        mBlendImage.setImageBitmap(bitmap);
        ImageUtils.recycleBitmap(old);
        this.mBlendBitmap = bitmap;
        showBlendImage();
    }

    public void setUnderlayAlpha(@IntRange(from = 0, to = 100) int alpha) {
        // Converts a 0 to 100 percentage to view alpha; for example, 75 becomes 0.75.
        float alphaFloat = alpha / 100.0f;
        mUnderlay.setAlpha(alphaFloat);
    }

    public void setOverlayAlpha(@IntRange(from = 0, to = 100) int alpha) {
        float alphaFloat = alpha / 100.0f;
        mOverlay.setAlpha(alphaFloat);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    public void release() {
        // Each view is cleared before the bitmaps it showed are recycled. The fields keep
        // referencing the recycled bitmaps afterwards.
        if (mUnderlay != null)
            mUnderlay.setImageBitmap(null);
        if (mOverlay != null)
            mOverlay.setImageBitmap(null);
        if (mBlendImage != null) {
            mBlendImage.setImageBitmap(null);
        }
        ImageUtils.recycleBitmap(mUnderlayBitmap);
        ImageUtils.recycleBitmap(mOverlayBitmap);
        ImageUtils.recycleBitmap(mBlendBitmap);
    }

    @Override
    public void onCustomImageViewDown() {
        // Hides the blend image while the user touches the overlay, so the separate layers are
        // visible.
        mBlendImage.setVisibility(GONE);
    }

    @Override
    public void onCustomImageViewUp() {
        // With no listener set, nothing happens here, so the blend image stays hidden after the
        // touch ends.
        if (mListener != null) {
            boolean changed = mOverlay.isChangedAfterTouchEvent();
            // A changed overlay means the current blend no longer matches, so the listener is told
            // instead of the old blend being shown; setBlendBitmap makes the blend visible again.
            if (changed) {
                mListener.onOverlayActionUp();
            } else {
                showBlendImage();
            }
        }
    }

    public void showBlendImage() {
        mBlendImage.setVisibility(VISIBLE);
    }

    @Override
    public void onCustomImageViewSingleTapUp() {
        if (mListener != null)
            mListener.onOverlaySingleTapUp();
    }

    public void setOverlayEraserMode(EraserImageView.EraserMode eraserMode) {
        mOverlay.setEraserMode(eraserMode);
    }

    public boolean eraserUndo() {
        // Passes through the overlay's result: true only when this undo removed the last remaining
        // stroke.
        return mOverlay.eraserUndo();
    }

    public void eraserReset() {
        mOverlay.eraserReset();
    }

    public void setEraserSize(float size) {
        mOverlay.setEraserSize(size);
    }

    /**
     * Callbacks for the host: a touch release that changed the overlay, and a single tap on it.
     */
    public interface DoubleExposureLayoutListener {
        void onOverlayActionUp();

        void onOverlaySingleTapUp();
    }
}
