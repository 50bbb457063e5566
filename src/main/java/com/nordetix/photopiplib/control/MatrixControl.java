/*
 * Keeps one Matrix for a rectangle edited by touch and tracks where its corners, centre and bounds
 * end up. Gesture methods and their numeric counterparts turn input into a step, then pass it to
 * the private setMatrix. setMatrix posts the step about the current centre and remaps srcPs and
 * srcRect into dstPs and dstRect. A gesture should start with onDownEnent, which records the down
 * point and starting angle and resets the translation tracker. When a PIP rect is set,
 * translations and scales that would leave it uncovered are skipped.
 */
package com.nordetix.photopiplib.control;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * 功能：处理矩阵变换
 */
public class MatrixControl {

    public static final int CTR_NONE = -1;
    public static final int OPER_DEFAULT = -1;
    public static final int OPER_TRANSLATE = 0;
    public static final int OPER_SCALE = 1;
    public static final int OPER_ROTATE = 2;

    public static final int CTR_LEFT_TOP = 0;
    public static final int CTR_MID_TOP = 1;
    public static final int CTR_RIGHT_TOP = 2;
    public static final int CTR_RIGHT_MID = 3;
    public static final int CTR_RIGHT_BOTTOM = 4;
    public static final int CTR_MID_BOTTOM = 5;
    public static final int CTR_LEFT_BOTTOM = 6;
    public static final int CTR_LEFT_MID = 7;
    public static final int CTR_MID_MID = 8;

    /**
     * The src fields hold the untransformed rectangle and its points; the dst fields hold the same
     * after the current matrix and are refreshed by every operation.
     */
    private RectF dstRect;
    private RectF srcRect;
    private float[] srcPs;
    private float[] dstPs;
    private PointF lastPoint;
    private PointF lastPivot;
    private PointF prePivot;
    private float deltaX = 0, deltaY = 0;
    private float scaleValue = 1.0f;
    private final float MAXSCALE = 1.5f;
    private float lastDegree, preDegree;
    private float preDownX, preDownY;
    private int current_ctr = CTR_NONE;


    private int RECT_DEFAUL = 2;

    private Matrix mGraphicsMatrix;

    private Rect srcPIPRect = null;

    public MatrixControl(Rect rect) {

        // These are placeholder 2 by 2 shapes. initRect replaces them at once because both pivots
        // are still null, leaving the point arrays with ten entries.
        dstRect = new RectF(0, 0, RECT_DEFAUL, RECT_DEFAUL);
        srcRect = new RectF(0, 0, RECT_DEFAUL, RECT_DEFAUL);
        srcPs = new float[]{0, 0, RECT_DEFAUL / 2, 0, RECT_DEFAUL, 0, RECT_DEFAUL, RECT_DEFAUL / 2, RECT_DEFAUL, RECT_DEFAUL, RECT_DEFAUL / 2, RECT_DEFAUL, 0, RECT_DEFAUL, 0, RECT_DEFAUL / 2, RECT_DEFAUL / 2, RECT_DEFAUL / 2};
        dstPs = new float[]{0, 0, RECT_DEFAUL / 2, 0, RECT_DEFAUL, 0, RECT_DEFAUL, RECT_DEFAUL / 2, RECT_DEFAUL, RECT_DEFAUL, RECT_DEFAUL / 2, RECT_DEFAUL, 0, RECT_DEFAUL, 0, RECT_DEFAUL / 2, RECT_DEFAUL / 2, RECT_DEFAUL / 2};
        initRect(rect);
        mGraphicsMatrix = new Matrix();
    }

    /**
     * <p>Title:initRect>
     * <p>Description:初始化各个参数
     * @param rect 要变换的矩形
     */
    public void initRect(Rect rect) {

        // This runs only on the first call; once the pivots exist, later calls leave the rectangle
        // and points untouched.
        if (prePivot == null || lastPivot == null) {
            float left = rect.left;
            float top = rect.top;
            float right = rect.right;
            float bottom = rect.bottom;
            prePivot = new PointF((left + right) / 2f, (top + bottom) / 2f);
            lastPoint = new PointF(0, 0);
            lastPivot = new PointF(0, 0);

            srcRect = new RectF(left, top, right, bottom);
            dstRect = new RectF(left, top, right, bottom);
            // four corners followed by the center point (indices 8 and 9)
            srcPs = new float[]{left, top, right, top, right, bottom, left, bottom, (left + right) / 2f, (top + bottom) / 2f};
            dstPs = srcPs.clone();
        }
    }

    /**
     * <p>Title:setMatrix>
     * @param matrix
     */
    public void setMatrix(Matrix matrix) {

        // Replaces the matrix outright; dstPs and dstRect are not remapped until the next
        // operation.
        mGraphicsMatrix = matrix;
    }

    public Matrix getMatrix() {
        return mGraphicsMatrix;
    }

    /**
     * <p>Title:getDstPs>
     * @return
     */
    public float[] getDstPs() {
        // Returns the live array, refreshed in place by each operation: the corners clockwise from
        // top-left, then the centre.
        return dstPs;
    }

    /**
     * <p>Title:onDownEnent>
     * <p>Description:触屏
     * @param event
     */
    public void onDownEnent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        preDownX = x;
        preDownY = y;
        // OPER_ROTATE * 4 is 8, the centre's x, so the starting angle runs from the centre to the
        // finger.
        lastDegree = computeDegree(new PointF(x, y), new PointF(dstPs[OPER_ROTATE * 4], dstPs[OPER_ROTATE * 4 + 1]));

        lastPoint.x = x;
        lastPoint.y = y;
        // Reset so that the first translate measures its step against the down point itself.
        lastPivot.x = 0;
        lastPivot.y = 0;
    }

    /**
     * <p>Title:translate>
     * <p>Description:执行平移的方法
     * @param event 要处理的事件
     */
    public void translate(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // prePivot is reused as the total offset from the down point, and subtracting the previous
        // offset gives the step. Down at (100,100), then moves to (110,105) and (115,105): the
        // offsets are (10,5) then (15,5), and the steps are (10,5) then (5,0).
        prePivot.x = x - lastPoint.x;
        prePivot.y = y - lastPoint.y;

        deltaX = prePivot.x - lastPivot.x;
        deltaY = prePivot.y - lastPivot.y;

        lastPivot.x = prePivot.x;
        lastPivot.y = prePivot.y;

        setMatrix(OPER_TRANSLATE);
    }

    /**
     * <p>Title:scale>
     * <p>Description:执行缩放的方法
     * @param event 要处理的事件
     */
    public void scale(MotionEvent event) {
        int scale_index = current_ctr * 2;
        float evx = event.getX();
        float evy = event.getY();
        float target_point_x = dstPs[4 * OPER_ROTATE + 0];
        float target_point_y = dstPs[4 * OPER_ROTATE + 1];

        float temp1 = getDistanceOfTwoPoints(preDownX, preDownY, target_point_x, target_point_y);
        float temp2 = getDistanceOfTwoPoints(evx, evy, target_point_x, target_point_y);

        // The ratio is the finger's distance from the centre now over its distance at the last
        // event: 100 px then 120 px gives 1.2. Storing the current point makes each call apply
        // only the change since the previous one.
        scaleValue = temp2 / temp1;
        preDownX = evx;
        preDownY = evy;

        setMatrix(OPER_SCALE);
    }

    /**
     * <p>Title:rotate>
     * @param event 要处理的事件
     */
    public void rotate(MotionEvent event) {
        float evx = event.getX();
        float evy = event.getY();
        // With two fingers the angle is taken between them; otherwise it runs from the centre to
        // the finger, as in onDownEnent.
        if (event.getPointerCount() == 2) {
            preDegree = computeDegree(new PointF(event.getX(0), event.getY(0)), new PointF(event.getX(1), event.getY(1)));
        } else {
            preDegree = computeDegree(new PointF(evx, evy), new PointF(dstPs[OPER_ROTATE * 4], dstPs[OPER_ROTATE * 4 + 1]));
        }

        setMatrix(OPER_ROTATE);
        // setMatrix turns by preDegree - lastDegree, so updating lastDegree afterwards limits each
        // call to its own increment.
        lastDegree = preDegree;
    }

    private float getMatrixScale(Matrix mMatrix) {
        float mScale = 0.0f;
        float mValue[] = new float[9];
        mMatrix.getValues(mValue);
        // values[0] and values[3] are MSCALE_X and MSKEW_Y, the image of the x unit vector. Its
        // length is the scale even under rotation: scale 2 rotated 90 degrees gives sqrt(0 + 4) =
        // 2.
        mScale = (float) Math.sqrt(mValue[0] * mValue[0] + mValue[3] * mValue[3]);
        return mScale;
    }


    /**
     * <p>Title:translate>
     * <p>Description:执行平移变换
     * @param deltaX x方向的平移距离
     * @param deltaY y方向的平移距离
     */
    public void translate(float deltaX, float deltaY) {

        // The arguments are used directly as the step, and the touch trackers are left alone.
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        setMatrix(OPER_TRANSLATE);
    }

    /**
     * <p>Title:scale>
     * <p>Description:执行缩放变换
     * @param scaleValue 缩放比例
     */
    public void scale(float scaleValue) {

        this.scaleValue = scaleValue;

        setMatrix(OPER_SCALE);

    }

    /**
     * <p>Title:rotate>
     * <p>Description:执行旋转变换
     * @param degree 旋转角度
     */
    public void rotate(float degree) {

        // degree is an absolute angle: with lastDegree at 30, rotate(45) turns by 15 and leaves
        // lastDegree at 45.
        this.preDegree = degree;
        setMatrix(OPER_ROTATE);

        lastDegree = preDegree;
    }

    /**
     * <p>Title:setMatrix>
     * @param oper
     */
    private void setMatrix(int oper) {

        // Scale and rotate pivot on the current centre (dstPs[8], dstPs[9]), so they act about
        // where the rectangle sits now.
        switch (oper) {
            case OPER_SCALE:
                if (!checkScaleRect(scaleValue)) {
                    mGraphicsMatrix.postScale(scaleValue, scaleValue, dstPs[4 * OPER_ROTATE], dstPs[4 * OPER_ROTATE + 1]);
                }
                break;
            case OPER_TRANSLATE:
                // X and Y are checked separately, so a drag blocked on one axis can still slide
                // along the other.
                if (!checkTranslateRectX(deltaX)) {
                    mGraphicsMatrix.postTranslate(deltaX, 0);
                }
                if (!checkTranslateRectY(deltaY)) {
                    mGraphicsMatrix.postTranslate(0, deltaY);
                }

                break;
            case OPER_ROTATE:
                mGraphicsMatrix.postRotate(preDegree - lastDegree, dstPs[4 * OPER_ROTATE], dstPs[4 * OPER_ROTATE + 1]);
                break;

            default:
                break;
        }

        // Points are remapped from the originals each time, so the dst values reflect the whole
        // matrix. dstRect is the axis-aligned bounds that the checks compare with the PIP rect.
        mGraphicsMatrix.mapPoints(dstPs, srcPs);
        mGraphicsMatrix.mapRect(dstRect, srcRect);

    }

    /**
     * <p>Title:ajustRect>
     * @param dst
     */
    private void ajustRect(RectF dst) {
        float yValue = dst.top;
        dst.top = dst.bottom;
        dst.bottom = yValue;
    }


    /**
     * @param srcPIPRect
     */
    public void setPIPRect(Rect srcPIPRect) {
        this.srcPIPRect = srcPIPRect;
    }

    /**
     * Returns true to block the move when the bounds, shifted by delta in x, would not cover the
     * PIP rect, or already fail to cover it in y. Bounds 0..500 over a PIP of 10..490: delta 15
     * makes left 15 > 10 and is blocked, while delta 5 gives 5..505 and passes. Without a PIP rect
     * nothing is blocked.
     */
    private boolean checkTranslateRectX(float delta) {

        boolean result = false;
        if (srcPIPRect != null) {
            float left = dstRect.left;
            float top = dstRect.top;
            float right = dstRect.right;
            float bottom = dstRect.bottom;
            int leftPip = srcPIPRect.left;
            int topPip = srcPIPRect.top;
            int rightPip = srcPIPRect.right;
            int bottomPip = srcPIPRect.bottom;

            if (left + delta > leftPip || top > topPip || right + delta < rightPip || bottom < bottomPip) {

                result = true;

            }
        }

        return result;

    }

    /**
     * Same test as for x, with the delta applied to top and bottom.
     */
    private boolean checkTranslateRectY(float delta) {

        boolean result = false;
        if (srcPIPRect != null) {
            float left = dstRect.left;
            float top = dstRect.top;
            float right = dstRect.right;
            float bottom = dstRect.bottom;
            int leftPip = srcPIPRect.left;
            int topPip = srcPIPRect.top;
            int rightPip = srcPIPRect.right;
            int bottomPip = srcPIPRect.bottom;

            if (left > leftPip || top + delta > topPip || right < rightPip || bottom + delta < bottomPip) {

                result = true;

            }
        }

        return result;

    }

    private boolean checkScaleRect(float scale) {

        boolean result = false;

        if (srcPIPRect != null) {
            float left = dstRect.left;
            float top = dstRect.top;
            float right = dstRect.right;
            float bottom = dstRect.bottom;
            int leftPip = srcPIPRect.left;
            int topPip = srcPIPRect.top;
            int rightPip = srcPIPRect.right;
            int bottomPip = srcPIPRect.bottom;
            // setMatrix scales about the centre point (indices 8 and 9)
            float px = dstPs[4 * OPER_ROTATE];
            float py = dstPs[4 * OPER_ROTATE + 1];

            // Each edge after scaling sits at pivot + (edge - pivot) * scale. Centre x 250, left 0
            // and scale 0.9 give 25, past a PIP left of 10, so the scale is refused.
            if (px + (left - px) * scale > leftPip || py + (top - py) * scale > topPip
                    || px + (right - px) * scale < rightPip || py + (bottom - py) * scale < bottomPip) {

                result = true;

            }
        }

        return result;
    }


    //计算点p1到点p2的角度
    private float computeDegree(PointF p1, PointF p2) {
        // Gives the angle from p2 to p1 in degrees, 0 pointing up and growing clockwise on screen
        // because y grows downward: right is 90, left -90 and down -180. Coincident points give
        // NaN from asin, so the result stays 0.
        float tran_x = p1.x - p2.x;
        float tran_y = p1.y - p2.y;
        float degree = 0.0f;

        float angle = (float) (180 * Math.asin(tran_x / Math.sqrt(tran_x * tran_x + tran_y * tran_y)) / Math.PI);
        if (!Float.isNaN(angle)) {
            //第一象限
            if (tran_x >= 0 && tran_y <= 0) {
                degree = angle;
            }
            //第二象限
            else if (tran_x <= 0 && tran_y <= 0) {
                degree = angle;
            }
            //第三象限
            else if (tran_x <= 0 && tran_y >= 0) {
                // asin only spans -90..90, so the lower half is folded out. Below-left, angle -30
                // becomes -150; below-right, in the next branch, angle 30 becomes 180 - 30 = 150.
                degree = -180 - angle;
            }
            //第四象限
            else if (tran_x >= 0 && tran_y >= 0) {
                degree = 180 - angle;
            }
        }
        return degree;
    }

    /**
     * 功能：求两点之间的距离
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     */
    private float getDistanceOfTwoPoints(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }
}
