/*
 * Lets the user select, drag, rotate and scale watermark wrapper views placed as children of this
 * layout. Each wrapper and its control views report to this class through onTouch and onClick. On
 * a down event, onTouch picks the touched target and a mode in touchWhich: the whole watermark, or
 * its rotate, delete or edit control. dispatchTouchEvent first lets children run their listeners,
 * then feeds the same event to the scale, rotate and gesture detectors, but only while the touched
 * target is also the selected one. The detectors' callbacks change that wrapper's translation,
 * rotation and scale, and an up or cancel clears the touch state. Selection changes show or hide
 * each wrapper's decor views and report to the WatermakEventListener.
 */
package com.nordetix.rcfont.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nordetix.mirrorgrid.gesture.RotateGestureDetector;
import com.nordetix.rcfont.widget.watermark.TextWatermarkWrapperInterface;
import com.nordetix.rcfont.widget.watermark.WatermarkWrapperGenerator;
import com.nordetix.rcfont.widget.watermark.WatermarkWrapperInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Parent layout for watermark views: handles selecting, dragging, rotating and scaling
 * of the touched watermark by user gestures.
 */
public class TouchParentLayout extends RelativeLayout implements View.OnTouchListener, View.OnClickListener {

    /**
     * Upper scale limit for text wrappers, applied in setTargetScale after the general clamp.
     */
    private static final float MAX_TEXT_SCALE = 4.0f;
    /**
     * Right angles that rotation snaps to, in checkRotateAngel; filled by the static block below.
     */
    private static final List<Integer> HOR_ANGEL = new ArrayList<Integer>();

    /**
     * Snap tolerance in degrees: a rotation strictly within this distance of a HOR_ANGEL entry is
     * replaced by that entry.
     */
    private static final int ROTATE_MIN_ANGEL = 3;
    static {
        HOR_ANGEL.add(0);
        HOR_ANGEL.add(90);
        HOR_ANGEL.add(180);
        HOR_ANGEL.add(270);
    }

    /**
     * TOUCH_* values are stored in touchWhich, set on a down in onTouch or
     * onWatermarkBeTouchedDown; only TOUCH_ALL (drag) and TOUCH_ROTATE (rotate handle) change how
     * the gesture callbacks act.
     */
    static final int TOUCH_ALL = 1;

    static final int TOUCH_ROTATE = 2;

    static final int TOUCH_DELETE = 3;

    static final int TOUCH_EDIT = 4;

    static final int TOUCH_NONE = -1;

    /**
     * The three detectors receive events only from dispatchTouchEvent, after the event has been
     * transformed by transformedMatrix.
     */
    private ScaleGestureDetector mScaleDetector;

    private RotateGestureDetector mRotateDetector;

    private GestureDetector mGestureDetector;

    /**
     * Receiver of tap, remove, down, selection and clear callbacks; set through
     * setTargetTapListener.
     */
    private WatermakEventListener eventListener;

    /**
     * This layout's own matrix with its translation zeroed, built once by transformGesture and
     * applied to events before the detectors see them; invertedMatrix holds its inverse.
     */
    Matrix transformedMatrix = null;
    Matrix invertedMatrix = null;

    Paint p = new Paint();
    private boolean drawAdjustHorizontal = false, drawAdjustVertical = false;

    /**
     * setWillNotDraw(false) makes the framework call onDraw for this ViewGroup.
     */
    public TouchParentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        setGestureDetector();
        setWillNotDraw(false);
    }

    private void init() {
        p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(3f);
        p.setColor(Color.RED);
        PathEffect effect = new DashPathEffect(new float[] { 10, 7, 10, 7 }, 1);
        p.setPathEffect(effect);

    }

    /**
     * onTouch and onClick call this listener without a null check, so it must be set before
     * touches reach those paths.
     */
    public void setTargetTapListener(WatermakEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * True for any non-null target.
     */
    private boolean isCoundRotate(WatermarkWrapperInterface target) {
        return target != null;
    }

    /**
     * Only mSimpleOnGestureListener, ScaleListener and RotateListener are wired to detectors here.
     */
    @SuppressLint("NewApi")
    private void setGestureDetector() {
        Context context = getContext();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        mRotateDetector = new RotateGestureDetector(context, new RotateListener());

        mGestureDetector = new GestureDetector(context, mSimpleOnGestureListener);

    }

    class OnSelectGestureListener extends GestureDetector.SimpleOnGestureListener {

        View target;

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            WatermarkWrapperInterface target = getTouchedTarget();
            if (target != null) {

                if (isTouchAll()) {
                    View v = target.getWrapperView();
                    float currentX = v.getTranslationX();
                    float currentY = v.getTranslationY();
                    setTargetTranslation(currentX - distanceX, currentY - distanceY);

                } else if (isTouchRotate()) {
                    handleRotate(e2);
                }
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            if (getTouchedTarget() != null && (isTouchRotate())) {
                handleRotateDown(e);
            }

            return true;
        }
    }

    /**
     * Pinch scaling of the touched target: the factor multiplies the wrapper's current scaleX,
     * e.g. 1.2 × 1.1 = 1.32, and setTargetScale then clamps it and counter-scales the controls.
     */
    @SuppressLint("NewApi")
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @SuppressLint("NewApi")
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            WatermarkWrapperInterface target = getTouchedTarget();

            if (target != null) {
                View v = target.getWrapperView();
                float scale = v.getScaleX();
                float computeScale = scale * detector.getScaleFactor();
                setTargetScale(computeScale);
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {

            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
        }

    }

    /**
     * Handles double taps, dragging and rotate-handle gestures on the touched watermark.
     */
    private GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            WatermarkWrapperInterface target = getTouchedTarget();
            if (touchWhich == TOUCH_ALL && target != null) {
                if (eventListener != null) {
                    eventListener.onTap(target);
                }
            }
            if (touchWhich == TOUCH_DELETE && target != null) {
            }

            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        // Dragging in TOUCH_ALL mode, or turning and stretching through the rotate handle in
        // TOUCH_ROTATE mode.
        @Override
        @SuppressLint("NewApi")
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            WatermarkWrapperInterface target = getTouchedTarget();
            if (target != null) {
                if (isTouchAll()) {

                    // distanceX is the previous position minus the current one, so it is
                    // subtracted, and dividing by this layout's scale turns screen pixels into the
                    // child's units: with the layout at scale 2, a 20 px finger move shifts the
                    // watermark by 10.
                    float scale = getScaleX();
                    View v = target.getWrapperView();
                    float currentX = v.getTranslationX();
                    float currentY = v.getTranslationY();
                    setTargetTranslation(currentX - distanceX / scale, currentY - distanceY / scale);

                } else if (isTouchRotate()) {
                    handleRotate(e2);
                }
            }
            return true;
        }

        // Records the start offset of the finger from the target's center, so the first
        // handleRotate call measures from the point where the finger went down.
        @Override
        public boolean onDown(MotionEvent e) {
            if (getTouchedTarget() != null && (isTouchRotate())) {
                handleRotateDown(e);
            }

            return true;
        }
    };

    /**
     * touchedTarget is the wrapper the current gesture acts on and lasts until clearTouchState;
     * selectedTarget is the one showing its decor views and stays until another is selected or
     * clearAllSelect runs.
     */
    private WatermarkWrapperInterface touchedTarget;
    private WatermarkWrapperInterface selectedTarget = null;

    private WatermarkWrapperInterface getTouchedTarget() {
        return touchedTarget;
    }

    /**
     * Finger offset and distance from the target center at the previous event, updated by
     * handleRotateDown and each handleRotate call.
     */
    private float mPrevFingerDiffX;

    private float mPrevFingerDiffY;

    private float mPrevDistance;

    /**
     * Scale last applied by setTargetScale; when a new scale falls on the other side of 1, it
     * tells that method to reset the controls' scale and translation first.
     */
    private float mLastScale = 1;

    /**
     * The center comes in parent coordinates, unscaled, so it is multiplied by this layout's scale
     * to compare it with the already transformed event position.
     */
    private void handleRotateDown(MotionEvent event) {
        final float x = event.getX();

        final float y = event.getY();
        float s = getScaleX();
        mPrevFingerDiffX = x - getTargetViewGroupCenterX() * s;

        mPrevFingerDiffY = y - getTargetViewGroupCenterY() * s;

        float mNewDistance = getDistance(mPrevFingerDiffX, mPrevFingerDiffY);

        mPrevDistance = mNewDistance;
    }

    /**
     * Turns the handle drag into rotation plus scale, step by step. The angle change is the change
     * in atan2 of the finger offset from the center. For example, moving from offset (100, 0) to
     * (0, 100) gives prev 0 and curr π/2, so theta is -90 and the rotation grows by 90. The scale
     * factor is the ratio of finger distances, each plus 10. That offset damps tiny radii and
     * keeps the divisor non-zero when the previous distance is 0. From 90 to 190 the factor is 200
     * / 100 = 2.
     */
    private void handleRotate(MotionEvent event) {
        float mCurrFingerDiffX, mCurrFingerDiffY;
        // Rotation and scale are read back from the view, so each event builds on whatever the
        // last event applied.
        float currentRotation = getTargetViewGroupAngle();

        float currentScale = getTargetViewGroupScale();

        final float x = event.getX();

        final float y = event.getY();
        float s = getScaleX();
        mCurrFingerDiffX = x - getTargetViewGroupCenterX() * s;

        mCurrFingerDiffY = y - getTargetViewGroupCenterY() * s;

        double prevRadians = Math.atan2(mPrevFingerDiffY, mPrevFingerDiffX);

        double currRadians = Math.atan2(mCurrFingerDiffY, mCurrFingerDiffX);

        double diffRadians = (prevRadians - currRadians);
        float theta = (float) (diffRadians * 180 / Math.PI);

        currentRotation -= theta;
        float mCurrDistance = getDistance(mCurrFingerDiffX, mCurrFingerDiffY);

        float DISTANCE_OFFSET = 10;
        float mScaleFactor;
        mScaleFactor = (mCurrDistance + DISTANCE_OFFSET) / (mPrevDistance + DISTANCE_OFFSET);

        float resultScale = currentScale * mScaleFactor;

        // The angle is first wrapped into a single turn, then snapped near right angles.
        currentRotation = angelTranslate(currentRotation);

        currentRotation = checkRotateAngel(currentRotation);
        setTargetRotation(currentRotation);
        setTargetScale(resultScale);

        // Storing the current offset makes the next event measure only its own increment, not the
        // total since the down.
        mPrevFingerDiffX = mCurrFingerDiffX;
        mPrevFingerDiffY = mCurrFingerDiffY;
        mPrevDistance = mCurrDistance;

    }

    private float getDistance(float distanceX, float distanceY) {
        return (float) Math.sqrt(distanceX * distanceX + distanceY * distanceY);
    }

    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {

        /**
         * Unsnapped rotation accumulated over one rotate gesture; onRotateBegin seeds it from the
         * view's current rotation.
         */
        private float mCurrentRotate;

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            WatermarkWrapperInterface target = getTouchedTarget();
            if (isCoundRotate(target)) {
                View v = target.getWrapperView();

                float oldRotate = mCurrentRotate;

                // The detector's delta for this event is subtracted from the running value, then
                // wrapped into a single turn.
                float resultRotation = oldRotate - detector.getRotationDegreesDelta();

                resultRotation = angelTranslate(resultRotation);

                // the snapped angle is only shown; the unsnapped one keeps accumulating
                v.setRotation(checkRotateAngel(resultRotation));

                mCurrentRotate = resultRotation;

                Log.e("rotation", mCurrentRotate + "........ is current rotation angel");
            }

            return true;
        }

        @Override
        public void onRotateEnd(RotateGestureDetector detector) {
            super.onRotateEnd(detector);
        }

        @Override
        public boolean onRotateBegin(RotateGestureDetector detector) {

            WatermarkWrapperInterface target = getTouchedTarget();
            if (isCoundRotate(target)) {

                View v = target.getWrapperView();
                mCurrentRotate = v.getRotation();
            }

            return super.onRotateBegin(detector);
        }
    }

    /**
     * The helpers below use getTouchedTarget() without a null check; every caller first confirms
     * the target exists.
     */
    private void setTargetRotation(float angel) {
        WatermarkWrapperInterface target = getTouchedTarget();
        View v = target.getWrapperView();
        v.setRotation(angel);
    }

    @SuppressLint("NewApi")
    private void setTargetTranslation(float x, float y) {
        WatermarkWrapperInterface target = getTouchedTarget();
        View v = target.getWrapperView();
        v.setTranslationX(x);
        v.setTranslationY(y);
    }

    @SuppressLint("NewApi")
    private float getTargetViewGroupAngle() {
        WatermarkWrapperInterface target = getTouchedTarget();
        View v = target.getWrapperView();
        return v.getRotation();
    }

    @SuppressLint("NewApi")
    private float getTargetViewGroupScale() {

        WatermarkWrapperInterface target = getTouchedTarget();
        View v = target.getWrapperView();
        return v.getScaleX();
    }

    /**
     * Applies a scale to the wrapper and the inverse scale to its rotate, delete and edit
     * controls, so the controls keep their on-screen size. For example, a wrapper at 2 gets
     * controls at 0.5, for a net 1. Scales above 1 go through the clamps here. Scales below 1 go
     * to computeScale, which enforces a lower limit, and exactly 1 resets everything.
     */
    @SuppressLint("NewApi")
    private void setTargetScale(float scaleX) {
        WatermarkWrapperInterface target = getTouchedTarget();
        View v = target.getWrapperView();

        View rotateView = target.getRotateView();
        View deleteView = target.getDeleteView();
        View editView = target.getEditView();

        Log.e("scaled", "scale size is " + scaleX);
        if (scaleX > 1) {

            // computeScale leaves translations on the controls; crossing from below 1 to above 1
            // clears them through resetView before the new scale is set.
            if (mLastScale < 1) {
                resetView(v, rotateView, deleteView, editView);
            }

            // Only the upper bound of 15 can take effect here, since scaleX is already above 1;
            // text wrappers are then capped lower at MAX_TEXT_SCALE.
            scaleX = Math.min(Math.max(scaleX, 0.3f), 15);

            if (v instanceof TextWatermarkWrapperInterface) {
                if (scaleX > MAX_TEXT_SCALE) {
                    scaleX = MAX_TEXT_SCALE;
                }
            }

            float destoryScale = 1 / scaleX;

            v.setScaleX(scaleX);
            v.setScaleY(scaleX);

            if (rotateView != null) {
                rotateView.setScaleX(destoryScale);
                rotateView.setScaleY(destoryScale);
            }
            if (deleteView != null) {
                deleteView.setScaleX(destoryScale);
                deleteView.setScaleY(destoryScale);
            }

            if (editView != null) {
                editView.setScaleX(destoryScale);
                editView.setScaleY(destoryScale);
            }

        } else if (scaleX < 1) {

            // Crossing from above 1 to below 1 also resets the controls first, so computeScale
            // starts from zero translations.
            if (mLastScale > 1) {
                resetView(v, rotateView, deleteView, editView);
            }

            computeScale(scaleX);
        } else {

            resetView(v, rotateView, deleteView, editView);
        }

        // In the below-1 branch this stores the requested value, not the possibly raised value
        // that computeScale applied.
        mLastScale = scaleX;
    }

    /**
     * Puts the wrapper and its controls back to scale 1 with no translation on the controls.
     */
    private void resetView(View v, View rotateView, View deleteView, View editView) {
        v.setScaleX(1f);
        v.setScaleY(1f);

        if (rotateView != null) {
            rotateView.setScaleX(1f);
            rotateView.setScaleY(1f);
            rotateView.setTranslationX(0);
            rotateView.setTranslationY(0);
        }
        if (deleteView != null) {
            deleteView.setScaleX(1f);
            deleteView.setScaleY(1f);
            deleteView.setTranslationX(0);
            deleteView.setTranslationY(0);
        }

        if (editView != null) {
            editView.setScaleX(1f);
            editView.setScaleY(1f);
            editView.setTranslationX(0);
            editView.setTranslationY(0);
        }
    }

    /**
     * Shrinks the wrapper while keeping room for its controls. The lowest allowed scale is the
     * larger of two ratios: the width the controls need over the wrapper width, and the height
     * they need over the wrapper height. Example: rotate 40 wide, edit 40, delete 30 gives a
     * widthOffset of 80, which over a 400 px wrapper is 0.2. Delete 30 tall plus max(40, 40) gives
     * 70, which over a 100 px wrapper is 0.7. A request of 0.5 is then raised to 0.7. The wrapper
     * must be laid out, because its width and height are divisors.
     */
    private void computeScale(float scaleX) {
        WatermarkWrapperInterface target = getTouchedTarget();
        View v = target.getWrapperView();


        View rotateView = target.getRotateView();
        View deleteView = target.getDeleteView();
        View editView = target.getEditView();

        int rotateViewWidth = rotateView == null ? 0 : rotateView.getWidth(),
                rotateViewHeight = rotateView == null ? 0 : rotateView.getHeight();

        int editViewWidth = editView == null ? 0 : editView.getWidth(),
                editViewHeigth = editView == null ? 0 : editView.getHeight();

        int deleteViewWidth = deleteView == null ? 0 : deleteView.getWidth(),
                deleteViewHeight = deleteView == null ? 0 : deleteView.getHeight();

        // space the control views need around the watermark
        int widthOffset = rotateViewWidth + Math.max(editViewWidth, deleteViewWidth);
        int heightOffset = deleteViewHeight + Math.max(editViewHeigth, rotateViewHeight);


        float ratioWidth = (float) widthOffset / v.getWidth(),
                ratioHeight = (float) heightOffset / v.getHeight();
        // never shrink below the size that still fits the control views

        float computedscaleX = scaleX < Math.max(ratioWidth, ratioHeight) ? Math.max(ratioWidth, ratioHeight) :
						          scaleX;
        float destoryScale = 1 / computedscaleX;

        v.setScaleX(computedscaleX);
        v.setScaleY(computedscaleX);

        // With the default center pivot, scaling a control by s moves each edge out by size × (s −
        // 1) / 2. Shifting by that amount holds two edges in place: the rotate view keeps its
        // right and bottom edges. For a 60 px control at 1/0.7 ≈ 1.43, the shift is about 13 px.
        if (rotateView != null) {
            rotateView.setScaleX(destoryScale);
            rotateView.setScaleY(destoryScale);

            int rotateTapViewAdd = rotateView.getWidth();
            int deleteTapViewAdd = rotateView.getHeight();

            rotateView.setTranslationX((
						-rotateTapViewAdd * (rotateView.getScaleX() - 1))
						/ 2);
            rotateView.setTranslationY((-deleteTapViewAdd * (rotateView.getScaleY() - 1))
						/ 2);
        }

        // Positive shifts hold the delete view's left and top edges in place.
        if (deleteView != null) {
            deleteView.setScaleX(destoryScale);
            deleteView.setScaleY(destoryScale);

            int rotateTapViewAdd = deleteView.getWidth();
            int deleteTapViewAdd = deleteView.getHeight();
            deleteView.setTranslationX((rotateTapViewAdd * (deleteView.getScaleX() - 1))
						/ 2);
            deleteView.setTranslationY((deleteTapViewAdd * (deleteView.getScaleY() - 1))
						/ 2);

        }
        // The edit view is shifted left and down, which holds its right and top edges in place.
        if (editView != null) {
            editView.setScaleY(destoryScale);
            editView.setScaleX(destoryScale);

            int rotateTapViewAdd = editView.getWidth();
            int deleteTapViewAdd = editView.getHeight();

            editView.setTranslationX((-rotateTapViewAdd * (editView.getScaleX() - 1))
						/ 2);
            editView.setTranslationY((deleteTapViewAdd * (editView.getScaleY() - 1))
						/ 2);
        }
    }

    /**
     * getX includes the view's translation, so a dragged wrapper's center follows it; getWidth() /
     * 2 is integer division, e.g. 101 gives 50.
     */
    @SuppressLint("NewApi")
    private float getTargetViewGroupCenterX() {
        WatermarkWrapperInterface target = getTouchedTarget();
        View v = target.getWrapperView();
        float x = v.getX();
        float centerX = x + v.getWidth() / 2;
        return centerX;
    }

    @SuppressLint("NewApi")
    private float getTargetViewGroupCenterY() {
        WatermarkWrapperInterface target = getTouchedTarget();
        View v = target.getWrapperView();
        float y = v.getY();
        float centerY = y + v.getHeight() / 2;
        return centerY;
    }

    /**
     * getMatrix covers this layout's scale, rotation and translation; zeroing the translation
     * keeps only the scale and rotation part for mapping event deltas.
     */
    private void transformGesture() {
        Matrix m0 = new Matrix(getMatrix());
        float[] values = new float[9];
        m0.getValues(values);
        values[Matrix.MTRANS_X] = 0;
        values[Matrix.MTRANS_Y] = 0;
        Matrix m1 = new Matrix();
        m1.setValues(values);
        transformedMatrix = m1;
    }

    /**
     * An identity matrix is its own inverse, so it is shared instead of inverted.
     */
    private void transformResult() {
        if (transformedMatrix == null) {
            transformGesture();
        }
        if (transformedMatrix.isIdentity()) {
            invertedMatrix = transformedMatrix;
        } else {
            invertedMatrix = new Matrix();
            transformedMatrix.invert(invertedMatrix);
        }
    }

    /**
     * Called on every up or cancel, so touchedTarget and the mode never carry over into the next
     * gesture.
     */
    void clearTouchState() {
        if (touchWhich == TOUCH_ROTATE) {
        }
        touchedTarget = null;
        touchWhich = TOUCH_NONE;
    }

    private boolean isTouchAll() {
        return touchWhich == TOUCH_ALL;
    }

    private boolean isTouchRotate() {
        return touchWhich == TOUCH_ROTATE;
    }

    private int touchWhich = TOUCH_NONE;

    /**
     * Touch listener set on each wrapper and control view; it only acts on ACTION_DOWN and returns
     * true for every other action. It decides whether the down selects a watermark or sets the
     * target and mode for the gesture.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int actionMasked = event.getActionMasked();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:

                // Either nothing is selected, or this wrapper's decor is hidden: the touch tries
                // to select v instead of acting on the current selection.
                if (selectedTarget == null
						|| (v instanceof WatermarkWrapperInterface ? !((WatermarkWrapperInterface) v)
								.isDecorViewVisible() : false)) {

                    // A down on the rotate control in this state is consumed with no other effect.
                    if (v.getId() != WatermarkWrapperGenerator.getCtrlRotateId()) {

                        WatermarkWrapperInterface currentTouchWatermark = (WatermarkWrapperInterface) v;
                        Rect lineBound = currentTouchWatermark.getLineBound();
                        // Only a point inside the wrapper's line bound, in v's own coordinates,
                        // selects it; elsewhere the down is not claimed by v.
                        if (lineBound.contains((int) event.getX(), (int) event.getY())) {

                            // The listener is cleared here and set again on the selected wrapper's
                            // view by onWatermarkBeTouchedDown, which also sets touchedTarget so
                            // this same down reaches the detectors.
                            v.setOnTouchListener(null);
                            onWatermarkBeTouchedDown(v);

                            eventListener.onDown(currentTouchWatermark, false);
                        } else {
                            return false;
                        }
                    }
                    return true;
                }
                // Control views are direct children of their wrapper, so the parent cast gives the
                // watermark the control belongs to.
                if (v.getId() == WatermarkWrapperGenerator.getCtrlRotateId()) {
                    touchedTarget = (WatermarkWrapperInterface) v.getParent();
                    touchWhich = TOUCH_ROTATE;
                } else if (v.getId() == WatermarkWrapperGenerator.getCtrlDeleteId()) {
                    touchedTarget = (WatermarkWrapperInterface) v.getParent();
                    touchWhich = TOUCH_DELETE;
                } else if (v.getId() == WatermarkWrapperGenerator.getCtrlEditId()) {
                    touchedTarget = (WatermarkWrapperInterface) v.getParent();
                    touchWhich = TOUCH_EDIT;
                } else {
                    // A down on an already selected wrapper starts a drag only inside its line
                    // bound; onDown is told the watermark was already selected.
                    WatermarkWrapperInterface currentTouchWatermark = (WatermarkWrapperInterface) v;
                    Rect lineBound = currentTouchWatermark.getLineBound();
                    if (lineBound.contains((int) event.getX(), (int) event.getY())) {

                        touchedTarget = currentTouchWatermark;

                        touchWhich = TOUCH_ALL;

                        eventListener.onDown(currentTouchWatermark, true);

                    } else {
                        // Outside the line bound the touch state is cleared and v drops its click
                        // handling before the down is passed back unclaimed.
                        touchedTarget = null;
                        touchWhich = TOUCH_NONE;

                        v.setClickable(false);
                        v.setLongClickable(false);

                        return false;
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Children get the event first, so onTouch has set touchedTarget and touchWhich before the
     * detectors run below. A down that no child consumes clears the selection. The event is
     * transformed only after super has used it, so children see raw coordinates while the
     * detectors see this layout's scale and rotation applied. Up and cancel are passed to the
     * detectors before clearTouchState.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        boolean result = super.dispatchTouchEvent(event);
        int maskaction = event.getAction() & MotionEvent.ACTION_MASK;
        if (maskaction == MotionEvent.ACTION_DOWN) {
            if (!result)
                clearAllSelect();
        }

        // Gestures are processed only for the selected watermark; a touched control or wrapper
        // that is not selected gets no drag, rotate or scale.
        if (selectedTarget != null && selectedTarget == touchedTarget) {
            // The matrices are built once and then reused for later events.
            if (transformedMatrix == null || invertedMatrix == null) {
                transformGesture();
                transformResult();
            }
            if (transformedMatrix != null) {
                event.transform(transformedMatrix);
                mScaleDetector.onTouchEvent(event);
                mRotateDetector.onTouchEvent(event);
                mGestureDetector.onTouchEvent(event);
            }
            result = true;
        }

        switch (maskaction) {
            case MotionEvent.ACTION_UP:
                clearTouchState();
                break;
            case MotionEvent.ACTION_CANCEL:
                clearTouchState();
                break;
            default:
                break;
        }

        if (result)
            invalidate();

        return result;
    }

    @Override
    @SuppressLint("NewApi")
    public void setRotation(float rotation) {
        super.setRotation(rotation);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (drawAdjustHorizontal || !drawAdjustVertical) {
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
    }

    /**
     * Click listener for this layout, the controls and the wrappers. A click on the layout clears
     * the selection. Delete and edit clicks report the control's parent wrapper. Any other view is
     * cast to a wrapper and becomes the selection.
     */
    @Override
    public void onClick(View v) {

        if (v == this) {

            clearAllSelect();

        } else if (v.getId() == WatermarkWrapperGenerator.getCtrlDeleteId()) {

			touchedTarget = (WatermarkWrapperInterface) v.getParent();
			eventListener.onRemove(touchedTarget);

        } else if (v.getId() == WatermarkWrapperGenerator.getCtrlEditId()) {

			touchedTarget = (WatermarkWrapperInterface) v.getParent();
			eventListener.onTap(touchedTarget);

        } else {

            // The previous selection hides its decor; both wrappers then use onTouch instead of
            // onClick, so later touches on them go through the down handling.
            WatermarkWrapperInterface lastSeletWatermarkWrapper = selectedTarget;

            selectedTarget = (WatermarkWrapperInterface) v;

            if (lastSeletWatermarkWrapper != null) {
                lastSeletWatermarkWrapper.setDecorViewVisible(false);
                lastSeletWatermarkWrapper.getWrapperView().setOnClickListener(null);
                lastSeletWatermarkWrapper.getWrapperView().setOnTouchListener(this);
            }

            selectedTarget.setDecorViewVisible(true);

            selectedTarget.getWrapperView().setOnClickListener(null);
            selectedTarget.getWrapperView().setOnTouchListener(this);

        }
    }

    /**
     * Selects the touched wrapper and sets it as the touched target in TOUCH_ALL mode. Because
     * dispatchTouchEvent checks selectedTarget == touchedTarget after children run, the detectors
     * see this same down and dragging starts without a second touch.
     */
    private void onWatermarkBeTouchedDown(View currentTouchWatermarWrapperView) {
        WatermarkWrapperInterface lastSeletWatermarkWrapper = selectedTarget;
        selectedTarget = (WatermarkWrapperInterface) currentTouchWatermarWrapperView;

        if (lastSeletWatermarkWrapper != null) {

            lastSeletWatermarkWrapper.setDecorViewVisible(false);
            lastSeletWatermarkWrapper.getWrapperView().setOnClickListener(null);
            lastSeletWatermarkWrapper.getWrapperView().setOnTouchListener(this);

        }

        selectedTarget.setDecorViewVisible(true);
        selectedTarget.getWrapperView().setOnClickListener(null);
        selectedTarget.getWrapperView().setOnTouchListener(this);

        touchedTarget = selectedTarget;
        touchWhich = TOUCH_ALL;

    }

    @Override
    protected void onLayout(boolean isChangeLayout, int left, int top, int right, int bottom) {
        super.onLayout(isChangeLayout, left, top, right, bottom);
    }

    /**
     * Debug string of each child's index and hashCode, in the form "i:0=<hash> , " per child; an
     * empty group gives "".
     */
    public static String printChild(ViewGroup vg) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < vg.getChildCount(); i++) {
            stringBuffer.append("i:").append(i).append("=")
					.append(vg.getChildAt(i).hashCode()).append(" , ");
        }
        return stringBuffer.toString();
    }

    public WatermarkWrapperInterface getCurrentSelect() {
        return selectedTarget;
    }

    /**
     * A null argument is ignored. onAddSelected fires only for text wrappers, and only when a
     * listener is set; the new selection shows its decor like a touch selection, but touchedTarget
     * is left unchanged.
     */
    public void setCurrentSelect(WatermarkWrapperInterface currentSelect) {
        if (currentSelect != null) {
            WatermarkWrapperInterface lastSeletWatermarkWrapper = selectedTarget;
            selectedTarget = currentSelect;

            if (lastSeletWatermarkWrapper != null) {
                lastSeletWatermarkWrapper.setDecorViewVisible(false);
                lastSeletWatermarkWrapper.getWrapperView().setOnClickListener(null);
                lastSeletWatermarkWrapper.getWrapperView().setOnTouchListener(this);

            }
            if (selectedTarget instanceof TextWatermarkWrapperInterface) {
                if (eventListener != null) {
                    eventListener.onAddSelected(currentSelect);
                }
            }
            selectedTarget.setDecorViewVisible(true);
            selectedTarget.getWrapperView().setOnClickListener(null);
            selectedTarget.getWrapperView().setOnTouchListener(this);
        }
    }

    /**
     * alreadySelected in onDown is false when a touch has just selected the watermark and true
     * when it was touched while already selected.
     */
    public interface WatermakEventListener {
        void onTap(WatermarkWrapperInterface currentSelect);

        void onRemove(WatermarkWrapperInterface currentSelect);

        void onAddSelected(WatermarkWrapperInterface currentSelect);

        void onSwap(int oldIndex, WatermarkWrapperInterface old, int newIndex, WatermarkWrapperInterface newSele);

        void onDown(WatermarkWrapperInterface currentSelect, boolean alreadySelected);

        void onClearAllSelected();
    }

    /**
     * Returns the watermark that was selected, or null. onClearAllSelected fires even when nothing
     * was selected.
     */
    public WatermarkWrapperInterface clearAllSelect() {
        WatermarkWrapperInterface last = null;
        if (selectedTarget != null) {
            last = selectedTarget;
            selectedTarget = null;
        }

        if (last != null) {
            last.setDecorViewVisible(false);
            last.getWrapperView().setOnClickListener(null);
            last.getWrapperView().setOnTouchListener(this);
        }

        if (eventListener != null) {
            eventListener.onClearAllSelected();
        }
        return last;
    }

    /**
     * Snapping compares the absolute angle, then restores the sign. For example, 88.5 becomes 90,
     * -181 becomes -180 and 2 becomes 0. An angle exactly 3 away from a right angle is kept, since
     * both bounds are strict.
     */
    private float checkRotateAngel(float resultRotation) {
        float rotateAngel;
        rotateAngel = Math.abs(resultRotation);
        Float lastRotation = null;

        // snap to the nearest right angle when within ROTATE_MIN_ANGEL degrees of it
        for (int angel : HOR_ANGEL) {
            if (rotateAngel < angel + ROTATE_MIN_ANGEL && rotateAngel > angel - ROTATE_MIN_ANGEL) {
                lastRotation = (float) (angel) * (resultRotation > 0 ? 1 : -1);
                break;
            }
        }

        return lastRotation == null ? resultRotation : lastRotation;
    }

    /**
     * Wraps by a single turn only: 370 gives 10, -365 gives -5 and 360 gives 0, while 730 would
     * give 370.
     */
    private float angelTranslate(float testRotation) {
        if (testRotation >= 360) {
            testRotation -= 360;
        } else if (testRotation <= -360) {
            testRotation += 360;
        }
        return testRotation;
    }

}
