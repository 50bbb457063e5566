/*
 * Adds an eraser to the gesture-driven image view. In ERASER mode, each touch stroke becomes a
 * Path in image-bitmap coordinates, stored with the stroke width chosen at touch-down; in MOVE
 * mode, touches go to the parent's handling. Every draw repaints all stored paths into a mask
 * bitmap the size of the image, then draws the image and cuts the mask out of it inside an
 * offscreen layer. Undo and reset only edit the path list, so erasing never alters the source
 * bitmap.
 */
package com.nordetix.doubleexposurelib.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nordetix.doubleexposurelib.R;
import com.nordetix.doubleexposurelib.utils.ImageUtils;
import com.nordetix.doubleexposurelib.utils.MatrixUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  eraser image view ,support eraser and move with gesture
 */

public class EraserImageView extends CustomImageView {
    private static final boolean DEFAULT_SUPPORT_BLUR_ERASER_PATH = true;
    private static final EraserMode DEFAULT_ERASER_MODE = EraserMode.MOVE;
    // ~ Eraser
    private static final float ERASER_BLUR_PATH_MULTIPLE = 3.0f;
    /**
     * Minimum movement, in image pixels along x or y, before a move event extends the current
     * path.
     */
    private static final float TOUCH_TOLERANCE = 4;

    private Paint mPathPaint;
    private float mCurrentEraserSize;
    private EraserMode mCurrentEraserMode = DEFAULT_ERASER_MODE;
    private Bitmap mEraserBitmap;
    private float mEraserX, mEraserY;
    private Path mPath;
    private Canvas mEraserCanvas;
    private boolean mSupportBlurEraserPath = DEFAULT_SUPPORT_BLUR_ERASER_PATH;
    /**
     * Parallel lists: the path at index i is drawn with the width at index i, so both are always
     * added to and removed from together.
     */
    private List<Path> mPathList = new ArrayList<>();
    private List<Float> mPathWidthList = new ArrayList<>();
    /**
     * DST_OUT keeps the image only where the mask is transparent, so the red path color does not
     * matter; only the alpha of the painted strokes does.
     */
    PorterDuffXfermode mClearXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    public EraserImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initEraser();
    }


    public EraserImageView(Context context) {
        this(context, null);
    }

    public EraserImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initEraser() {
        mCurrentEraserSize = getResources().getDimensionPixelSize(R.dimen.dp_default_eraser_size);
        mPathPaint = new Paint();
        mPathPaint.setFilterBitmap(true);
        mPathPaint.setAntiAlias(true);
        mPathPaint.setDither(true);
        mPathPaint.setColor(Color.RED);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
        mPathPaint.setStrokeWidth(mCurrentEraserSize);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a bitmap is set, which is also when the mask bitmap and its
        // canvas are created.
        if (mCurrentBitmap != null) {
            final int width = getMeasuredWidth();
            final int height = getMeasuredHeight();
            drawEraserBitmap();
            // The offscreen layer confines DST_OUT to the image itself, so erased pixels become
            // transparent instead of clearing what lies beneath this view. The mask uses the same
            // matrix as the image, so strokes line up with image pixels.
            int layerCount = canvas.saveLayer(0, 0, width, height, mImagePaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawBitmap(mCurrentBitmap, mImageMatrix, mImagePaint);
            mImagePaint.setXfermode(mClearXfermode);
            canvas.drawBitmap(mEraserBitmap, mImageMatrix, mImagePaint);
            // Reset so later draws with the shared paint are not cut out.
            mImagePaint.setXfermode(null);
            canvas.restoreToCount(layerCount);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final boolean touchResult;
        switch (mCurrentEraserMode) {
            case ERASER:
                touchResult = onEraserModeTouchEvent(event);
                break;
            case MOVE:
                touchResult = super.onTouchEvent(event);
                break;
            default:
                throw new IllegalArgumentException("Unsupported EraserMode:" + mCurrentEraserMode);
        }
        return touchResult;
    }

    private boolean onEraserModeTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        convertCoordinate(x, y);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onEraserModeActionDown(x, y);
                if (mCustomImageViewListener != null) {
                    mCustomImageViewListener.onCustomImageViewDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onEraserModeActionMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                onEraserModeActionUp();
                if (mCustomImageViewListener != null) {
                    mCustomImageViewListener.onCustomImageViewUp();
                }
                break;
        }
        // Every event, matched or not, is also passed to mAssistGesture. True is returned so the
        // view keeps receiving the rest of the gesture.
        mAssistGesture.onTouchEvent(event);
        invalidate();
        return true;
    }

    private void onEraserModeActionUp() {
        // Closes the stroke at the last accepted point; mPath was created by the matching
        // ACTION_DOWN.
        mPath.lineTo(mEraserX, mEraserY);
    }

    private void onEraserModeActionMove(float x, float y) {
        float[] pos = convertCoordinate(x, y);
        x = pos[0];
        y = pos[1];
        float dx = Math.abs(x - mEraserX);
        float dy = Math.abs(y - mEraserY);
        // Example: from (10, 10), a move to (20, 10) passes the tolerance and adds a curve with
        // control point (10, 10) ending at the midpoint (15, 10). A move to (12, 11) is ignored
        // and the stored point stays put, so small steps add up until one reaches 4.
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            mPath.quadTo(mEraserX, mEraserY, (x + mEraserX) / 2, (y + mEraserY) / 2);
            mEraserX = x;
            mEraserY = y;
        }
    }


    private void onEraserModeActionDown(float x, float y) {
        // Each stroke gets its own path and a width fixed at touch-down, so later zooming or size
        // changes do not alter strokes already made.
        mPath = new Path();
        mPathList.add(mPath);
        float targetPathWidth = getPathWidth();
        mPathWidthList.add(targetPathWidth);
        mPath.reset();
        float[] pos = convertCoordinate(x, y);
        x = pos[0];
        y = pos[1];
        mPath.moveTo(x, y);
        mEraserX = x;
        mEraserY = y;

    }

    private
    @NonNull
    float[] convertCoordinate(float x, float y) {
        final float[] result = new float[]{x, y}; // get touch point

        final Matrix unionMatrix = new Matrix();
        // Inverting the image matrix maps a view touch point to bitmap pixels. With a scale of 2
        // and a translation of (100, 0), a touch at (300, 50) maps to (100, 25) when the view is
        // not scrolled.
        mImageMatrix.invert(unionMatrix);
        unionMatrix.postTranslate(getScrollX(), getScrollY()); // handle scroll

        unionMatrix.mapPoints(result); // change to image point

        return result;
    }

    /**
     * set  eraser mode to {@link EraserMode@ERASER} or {@link EraserMode@MOVE}
     *
     * @param mode see{@link EraserMode}
     */
    public void setEraserMode(@NonNull EraserMode mode) {
        // Takes effect on the next touch event, and also changes what isChangedAfterTouchEvent
        // reports.
        this.mCurrentEraserMode = mode;
    }

    private void drawEraserBitmap() {
        // The mask is cleared and every stored path repainted on each draw, so removing a path
        // from the lists is enough to restore that area.
        mEraserCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        final int size = mPathList.size();
        for (int i = 0; i < size; i++) {
            Path path = mPathList.get(i);
            float pathWidth = mPathWidthList.get(i);
            if (mSupportBlurEraserPath) {
                // The blur radius is a third of the stroke width, softening the erased edge; for
                // example, a width of 30 gives a radius of 10.
                BlurMaskFilter filter = new BlurMaskFilter(pathWidth / ERASER_BLUR_PATH_MULTIPLE, BlurMaskFilter.Blur.NORMAL);
                mPathPaint.setMaskFilter(filter);
            }
            mPathPaint.setStrokeWidth(pathWidth);
            mEraserCanvas.drawPath(path, mPathPaint);
        }
        mPathPaint.setMaskFilter(null);
        mPathPaint.setStrokeWidth(mCurrentEraserSize);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap, boolean recycleOld) {
        super.setImageBitmap(bitmap, recycleOld);
        // A new mask is made only for a valid bitmap, sized to its pixels. Stored paths are kept,
        // so earlier strokes also apply to the new image.
        if (ImageUtils.isBitmapValid(bitmap)) {
            ImageUtils.recycleBitmap(mEraserBitmap);
            mEraserBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            mEraserCanvas = new Canvas(mEraserBitmap);
        }
    }

    private float getPathWidth() {
        // Returns a width in bitmap pixels whose on-screen size stays at mCurrentEraserSize times
        // mMinScale at any zoom. With size 60 and mMinScale 0.5, a current scale of 1 gives 30 and
        // a scale of 2 gives 15; both are 30 pixels on screen.
        float currentScale = MatrixUtils.getMatrixScaleX(mImageMatrix);
        float multiple = currentScale / mMinScale;
        return mCurrentEraserSize / multiple;
    }

    @Override
    protected void release() {
        super.release();
        ImageUtils.recycleBitmap(mEraserBitmap);
        mPathList.clear();
        mPathWidthList.clear();
    }

    /**
     * set eraser path add blur style,default is {@link @DEFAULT_SUPPORT_BLUR_ERASER_PATH};
     *
     * @param support
     */
    public void setSupportBlurEraserPath(boolean support) {
        this.mSupportBlurEraserPath = support;
        // Redraws at once, because blur is applied when the mask is rebuilt in onDraw.
        invalidate();
    }

    @Override
    protected boolean isChangedAfterTouchEvent() {
        // In ERASER mode every touch counts as a change; in MOVE mode the parent decides.
        return mCurrentEraserMode == EraserMode.MOVE ? super.isChangedAfterTouchEvent() : true;
    }

    /**
     * reset all eraser
     */
    public void eraserReset() {
        mPathList.clear();
        mPathWidthList.clear();
        invalidate();
    }

    /**
     * revoke a recently eraser
     *
     * @return if there is no traces eraser ,return true
     */
    public boolean eraserUndo() {
        // Returns false when there was nothing to undo, true when this call removed the last
        // stroke, and false while strokes remain; with three strokes the result is false, with one
        // it is true.
        if (mPathList.isEmpty()) {
            return false;
        }
        final int lastIndex = mPathList.size() - 1;
        mPathList.remove(lastIndex);
        mPathWidthList.remove(lastIndex);
        invalidate();
        return mPathList.isEmpty();
    }

    public void setEraserSize(float eraserSize) {
        // Only strokes begun after this call use the new size, since widths are taken at
        // touch-down; nothing is redrawn here.
        mCurrentEraserSize = eraserSize;
    }

    public enum EraserMode {
        ERASER, MOVE
    }
}
