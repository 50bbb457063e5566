/*
 * Draws one bitmap through mImageMatrix and lets the user move and zoom it by touch. fitImage
 * resets the matrix to a centred cover fit whenever the bitmap or the view size changes, which
 * discards any earlier move or zoom. onTouchEvent passes every event to both gesture detectors,
 * then pans with one finger using the change from mLastX and mLastY, while onScale scales around
 * the pinch focus. On touch down the matrix is copied into mMatrixAtDown so subclasses can ask
 * isChangedAfterTouchEvent. The listener is told of down, up or cancel, and single taps.
 */
package com.nordetix.doubleexposurelib.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.nordetix.doubleexposurelib.utils.ImageUtils;

/**
 * Draws its bitmap through a matrix that first makes it cover the view (at mMinScale, centred); one finger moves it,
 * two fingers zoom it. The listener hears the touch go down and up and single taps.
 */
public class CustomImageView extends ImageView {
    protected Bitmap mCurrentBitmap;
    protected Paint mImagePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    protected Matrix mImageMatrix = new Matrix();
    /**
     * The cover scale from the last fitImage; it stays 1 until both a bitmap and a view size are
     * known.
     */
    protected float mMinScale = 1;
    protected CustomImageViewListener mCustomImageViewListener;
    /** Tells single taps apart, whatever the touch does besides. */
    protected GestureDetector mAssistGesture;
    private ScaleGestureDetector mScaleGesture;
    /**
     * When false, touches are not consumed and go on to the parent.
     */
    private boolean mSupportTouchEvent = true;
    /**
     * Copy of the matrix taken at touch down, used as the comparison point for
     * isChangedAfterTouchEvent.
     */
    private final Matrix mMatrixAtDown = new Matrix();
    /**
     * Last pointer position; each one-finger move translates by the difference from it.
     */
    private float mLastX, mLastY;

    public CustomImageView(Context context) {
        this(context, null);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAssistGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mCustomImageViewListener != null) {
                    mCustomImageViewListener.onCustomImageViewSingleTapUp();
                }
                return true;
            }
        });
        mScaleGesture = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = detector.getScaleFactor();
                // Scales the current matrix around the pinch centre, so zooms build on any earlier
                // move or zoom.
                mImageMatrix.postScale(scale, scale, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // The plain setter never recycles the old bitmap, since the caller may still be using it.
        setImageBitmap(bitmap, false);
    }

    public void setImageBitmap(Bitmap bitmap, boolean recycleOld) {
        Bitmap old = mCurrentBitmap;
        mCurrentBitmap = bitmap;
        // Fitting again discards any move or zoom made on the previous bitmap.
        fitImage();
        invalidate();
        // The identity check stops a re-set of the same bitmap from recycling the one now shown.
        if (recycleOld && old != bitmap) {
            ImageUtils.recycleBitmap(old);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private void fitImage() {
        mImageMatrix.reset();
        // The reset comes before the check, so with no bitmap or zero size the matrix stays
        // identity and mMinScale keeps its old value.
        if (mCurrentBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int width = mCurrentBitmap.getWidth();
        int height = mCurrentBitmap.getHeight();
        // Example: a 1000x500 view and a 400x400 bitmap give max(2.5, 1.25) = 2.5. The bitmap
        // becomes 1000x1000 and is shifted by (0, -250) to centre it.
        mMinScale = Math.max((float) getWidth() / width, (float) getHeight() / height);
        mImageMatrix.postScale(mMinScale, mMinScale);
        mImageMatrix.postTranslate((getWidth() - width * mMinScale) / 2, (getHeight() - height * mMinScale) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCurrentBitmap != null) {
            canvas.drawBitmap(mCurrentBitmap, mImageMatrix, mImagePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means the view does not consume the touch, so the rest of that gesture
        // is not sent here.
        if (!mSupportTouchEvent || mCurrentBitmap == null) {
            return false;
        }
        // Both detectors see every event, including the ones that end in the early return below.
        mScaleGesture.onTouchEvent(event);
        mAssistGesture.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mMatrixAtDown.set(mImageMatrix);
                if (mCustomImageViewListener != null) {
                    mCustomImageViewListener.onCustomImageViewDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only one-finger moves pan, so a two-finger zoom does not also shift the picture.
                if (event.getPointerCount() == 1) {
                    mImageMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the finger that stays goes on moving the picture from where it is
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(stays);
                mLastY = event.getY(stays);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mCustomImageViewListener != null) {
                    mCustomImageViewListener.onCustomImageViewUp();
                }
                break;
        }
        // For every other action the last position is pointer index 0.
        mLastX = event.getX();
        mLastY = event.getY();
        invalidate();
        return true;
    }

    /** Whether the last touch moved or zoomed the picture. */
    protected boolean isChangedAfterTouchEvent() {
        // Matrix.equals compares the matrix values, so any move or zoom since touch down gives
        // true.
        return !mImageMatrix.equals(mMatrixAtDown);
    }

    public void setSupportTouchEvent(boolean support) {
        mSupportTouchEvent = support;
    }

    public void setCustomImageViewListener(CustomImageViewListener listener) {
        mCustomImageViewListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching drops the bitmap reference without recycling the bitmap.
        release();
    }

    protected void release() {
        mCurrentBitmap = null;
    }

    public interface CustomImageViewListener {
        void onCustomImageViewDown();

        void onCustomImageViewUp();

        void onCustomImageViewSingleTapUp();
    }
}
