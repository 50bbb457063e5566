/*
 * Renders one picture-in-picture cell: a user photo is drawn through a mask (the model bitmap)
 * inside the cell's rectangle, and the photo can be panned or pinch-scaled. The constructor loads
 * the mask and fixes the cell rectangle. initDrawBitmap must then supply the photo, and it also
 * fits both photo and mask to the cell. onDraw composites the two in an offscreen layer. isTouch
 * hit-tests against the mask's non-transparent pixels, and onTouchEvent forwards gestures to
 * matrixControl, which holds the photo's transform.
 */
package com.nordetix.photopiplib.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.nordetix.layoutlib.ConstantLayoutLib;
import com.nordetix.photopiplib.control.MatrixControl;
import com.nordetix.mirrorgrid.gesture.RotateGestureDetector;
import android.view.ScaleGestureDetector;
import com.nordetix.photopiplib.utils.ConfigUtil;
import com.nordetix.photopiplib.utils.ScaleBitmap;

public class DrawBlock implements ScaleGestureDetector.OnScaleGestureListener,RotateGestureDetector.OnRotateGestureListener {

    private Context context;
    private Bitmap drawDrawBitmap = null;
    private Bitmap drawModelBimap = null;
    private Rect sourceRect;
    /**
     * Holds the photo's transform; it is recreated at the photo's size in initDrawBitmap and read
     * by drawBitmap on every frame.
     */
    private MatrixControl matrixControl;
    private Bitmap sourceBlockBitmap;
    private Canvas tempCanvas;
    private Paint paint;
    /**
     * Places the mask so it covers sourceRect; initModelMatrix rebuilds it from scratch.
     */
    private final Matrix modelMatrix;

    private final int SINGLEPOINTERMODE = 1;
    private int DOUBLEPOINTERMODE = 2;

    private int pointerMode = SINGLEPOINTERMODE;

    /**
     * Cleared on every touch event and set when a pinch ends.
     */
    private boolean eventEnd = false;
    private ScaleGestureDetector mScaleGestureDetector = null;
    private RotateGestureDetector mRotateGestureDetector = null;

    /**
     * left, top, width and height give the cell in canvas coordinates; matrixControl starts at the
     * cell's size and is replaced once a photo arrives.
     */
    public DrawBlock(Context context, int left, int top, int width, int height, String dirName, String modelUri, boolean isDownload) {
        this.context = context;
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
        mRotateGestureDetector = new RotateGestureDetector(context, this);
        drawModelBimap = loadModelBitmap(dirName, modelUri, isDownload);
        sourceRect = new Rect(left, top, left + width, top + height);
        matrixControl = new MatrixControl(new Rect(0,0,width,height));
        sourceBlockBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        tempCanvas = new Canvas(sourceBlockBitmap);
        paint = new Paint();
        paint.setAntiAlias(true);
        modelMatrix = new Matrix();
    }

    private Bitmap loadModelBitmap(String dirName, String imgPath, boolean isDownload) {
        return ConfigUtil.loadBitmap(context, dirName, imgPath, isDownload);
    }

    /**
     * If the photo fails to load, drawDrawBitmap becomes null and the cell draws nothing, since
     * drawBitmap needs both bitmaps.
     */
    public void initDrawBitmap(String drawImgUri) {
        drawDrawBitmap = ScaleBitmap.getMaxWidthBitmap(drawImgUri, ConstantLayoutLib.SPAWIDTH);
        if (drawDrawBitmap != null) {
            matrixControl = new MatrixControl(new Rect(0,0,drawDrawBitmap.getWidth(), drawDrawBitmap.getHeight()));
            initMatrix();
            initModelMatrix();
        }
    }

    public void onDraw(Canvas canvas) {
        // The offscreen layer bounded by sourceRect makes the SRC_IN step in drawBitmap compose
        // only against the mask drawn into it, not against what the canvas already holds;
        // restoreToCount then blends the result back.
        int saveLayer = canvas.saveLayer(sourceRect.left, sourceRect.top, sourceRect.right, sourceRect.bottom, null, Canvas.ALL_SAVE_FLAG);
        drawBitmap(canvas);
        canvas.restoreToCount(saveLayer);
    }

    public boolean isTouch(MotionEvent event) {
        boolean isTouch = false;
        // Only ACTION_DOWN is hit-tested; every other action reports false.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getX();
                int y = (int) event.getY();
                isTouch = checkPoint(x, y);
                break;
        }
        return isTouch;
    }

    // A point counts as a hit only where the model bitmap is not fully transparent
    private boolean checkPoint(int x, int y) {
        boolean isTouch = false;
        if (drawModelBimap != null) {
            // Touch coordinates and sourceRect are multiplied by 1080/SPAWIDTH before indexing the
            // mask's pixels. If SPAWIDTH were 540, a touch at (150,100) on a cell at (50,20) maps
            // to pixel (300-100, 200-40) = (200,160).
            float SpaRate = 1080f / ConstantLayoutLib.SPAWIDTH;
            int pointx = (int) (x * SpaRate);
            int pointy = (int) (y * SpaRate);
            int left = (int) (sourceRect.left * SpaRate);
            int top = (int) (sourceRect.top * SpaRate);
            pointx -= left;
            pointy -= top;
            // The strict comparisons reject row 0, column 0 and anything past the mask's edges, so
            // those points never hit.
            if ((pointx > 0 && pointy > 0) && (pointx < drawModelBimap.getWidth() && pointy < drawModelBimap.getHeight())) {
                int pixel = drawModelBimap.getPixel(pointx, pointy);
                int alpha = Color.alpha(pixel);
                if (alpha > 0) {
                    isTouch = true;
                }
            }
        }
        return isTouch;
    }

    public void onTouchEvent(MotionEvent event) {
        eventEnd = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A first finger resets to single-pointer mode and a second finger switches to
                // double mode; both pass the event and sourceRect to matrixControl before any move
                // arrives.
                pointerMode = SINGLEPOINTERMODE;
                matrixControl.onDownEnent(event);
                matrixControl.setPIPRect(sourceRect);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerMode = DOUBLEPOINTERMODE;
                matrixControl.onDownEnent(event);
                matrixControl.setPIPRect(sourceRect);
                break;
            // Moves go to matrixControl.translate; up and cancel actions are not handled here.
            case MotionEvent.ACTION_MOVE:
                matrixControl.translate(event);
                break;
        }
    }

    /**
     * Centres the photo on the cell, then scales it by the larger of the width and height ratios
     * so it covers the cell, plus 5%. Example: a 300x200 cell and a 600x300 photo give ratios 0.5
     * and 0.667, so scale = 0.667 * 1.05 = 0.7.
     */
    private void initMatrix() {
        if (drawDrawBitmap != null && drawModelBimap != null) {
            int width = sourceRect.right - sourceRect.left;
            int height = sourceRect.bottom - sourceRect.top;
            int drawBimapWidth = drawDrawBitmap.getWidth();
            int drawBimapHeight = drawDrawBitmap.getHeight();
            int offsetx = (width - drawBimapWidth) / 2 + sourceRect.left;
            int offsety = (height - drawBimapHeight) / 2 + sourceRect.top;
            matrixControl.translate(offsetx, offsety);
            float scale = 1;
            float scalew = (float) width / drawBimapWidth;
            float scaleh = (float) height / drawBimapHeight;
            if (scalew > scaleh) {
                scale = scalew;
            } else {
                scale = scaleh;
            }
            matrixControl.scale(scale * 1.05f);
        }

    }

    /**
     * Gives the mask the same cover fit without the extra 5%. The pivot drawBimapWidth/2 + offsetx
     * equals the cell centre up to integer rounding: for left=100, width=300 and a 150-wide mask,
     * offsetx = 75 + 100 = 175, and the pivot = 75 + 175 = 250 = 100 + 300/2.
     */
    private void initModelMatrix() {
        // reset runs before the null check, so a missing mask leaves an identity matrix rather
        // than the previous placement.
        modelMatrix.reset();
        if (drawModelBimap == null) {
            return;
        }
        int width = sourceRect.right - sourceRect.left;
        int height = sourceRect.bottom - sourceRect.top;
        int drawBimapWidth = drawModelBimap.getWidth();
        int drawBimapHeight = drawModelBimap.getHeight();
        int offsetx = (width - drawBimapWidth) / 2 + sourceRect.left;
        int offsety = (height - drawBimapHeight) / 2 + sourceRect.top;
        modelMatrix.postTranslate(offsetx, offsety);
        float scale = 1;
        float scalew = (float) width / drawBimapWidth;
        float scaleh = (float) height / drawBimapHeight;
        if (scalew > scaleh) {
            scale = scalew;
        } else {
            scale = scaleh;
        }
        modelMatrix.postScale(scale, scale, drawBimapWidth / 2 + offsetx, drawBimapHeight / 2 + offsety);
    }

    // Draws the model as a mask, then the picture clipped to it with SRC_IN
    private void drawBitmap(Canvas canvas) {
        if (drawDrawBitmap != null && drawModelBimap != null) {
            // reset clears the SRC_IN mode left from the previous frame, so the mask itself is
            // drawn with the default source-over mode.
            paint.reset();
            canvas.drawBitmap(drawModelBimap, modelMatrix, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            Matrix matrix = matrixControl.getMatrix();
            canvas.drawBitmap(drawDrawBitmap, matrix, paint);
        }
    }

    /**
     * Afterwards both bitmaps are null, so drawBitmap draws nothing and checkPoint reports no
     * hits; a later initDrawBitmap cannot bring the mask back.
     */
    public void clearData() {
        if (drawDrawBitmap != null) {
            drawDrawBitmap.recycle();
            drawDrawBitmap = null;
        }
        if (drawModelBimap != null) {
            drawModelBimap.recycle();
            drawModelBimap = null;
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Returning true makes the detector measure the next factor from this event, so each call
        // applies an incremental scale.
        float scaleFactor = detector.getScaleFactor();
        matrixControl.scale(scaleFactor);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the pinch go on to onScale.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        eventEnd = true;
    }

    @Override
    public boolean onRotate(RotateGestureDetector detector) {
        // Rotation is never applied to matrixControl.
        return false;
    }

    @Override
    public boolean onRotateBegin(RotateGestureDetector detector) {
        return false;
    }

    @Override
    public void onRotateEnd(RotateGestureDetector detector) {

    }
}
