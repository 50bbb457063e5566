/*
 * A deprecated FrameLayout wrapper that draws a dashed frame between two control children and
 * consumes every touch it receives. After inflation it looks up the rotate and delete controls by
 * ids from WatermarkWrapperGenerator; each layout pass then stores in bound the rectangle from the
 * delete control's center to the rotate control's center. setDecorViewVisible shows or hides both
 * controls and the frame together, while onDraw always marks the view's center with a small red
 * dot. Several interface getters return fixed null, false or -1 values; the id, category and
 * control references are the stored state.
 */
package com.nordetix.rcfont.widget.watermark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import com.nordetix.rcfont.gesture.MoveGestureDetector;

@Deprecated
public class WatermarkWrapper extends FrameLayout implements WatermarkWrapperInterface{


    protected static final String TAG = "MyFrameLayout";
    private int watermarkId;

    //边框部分
    private Paint borderPaint;
    public static final Paint.Style style = Paint.Style.STROKE;
    /**
     * Shared by all instances: dashes of 10 drawn and 7 skipped, starting 1 into the pattern;
     * onDraw restores this style after borrowing the paint.
     */
    public static final PathEffect effect = new DashPathEffect(new float[]{10, 7, 10, 7}, 1);

    private MoveGestureDetector mMoveDetector;
    private ScaleGestureDetector mScaleDetector;

    private View rotateView;
    private View deleteView;
    /**
     * Filled by onLayout and drawn by onDraw; getLineBound hands out this same instance.
     */
    private Rect bound = new Rect();
    private boolean decorViewVisible = false;

    private WatermarkWrapperGenerator.Category categoryId;

    //默认构造函数，用于xml构造
    public WatermarkWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        //边框画笔
        borderPaint = new Paint();
        //设置以线条的形式帮助我们绘制
        borderPaint.setStyle(style);
        borderPaint.setStrokeWidth(2F);
        borderPaint.setColor(Color.WHITE);
        //轮廓的绘制模式
        borderPaint.setPathEffect(effect);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both controls must exist under these ids, or be set through the setters before the first
        // layout, since onLayout and setDecorViewVisible dereference them.
        rotateView = findViewById(WatermarkWrapperGenerator.getCtrlRotateId());
        deleteView = findViewById(WatermarkWrapperGenerator.getCtrlDeleteId());
    }

    /**
     * Converts a pointer's local x to screen x. Pointer 0 uses getRawX directly; for others the
     * offset rawX minus x of pointer 0 is added, e.g. rawX 300 and x 100 give offset 200, so a
     * second pointer at x 150 maps to 350. A negative index returns Float.MIN_VALUE, the smallest
     * positive float.
     */
    private static float getRawX(MotionEvent event, int pointerIndex) {
        if (pointerIndex < 0) {
            return Float.MIN_VALUE;
        }
        if (pointerIndex == 0) {
            return event.getRawX();
        }
        float offset = event.getRawX() - event.getX();
        return event.getX(pointerIndex) + offset;
    }

    //主动拦截事件，后续的事件都可以收到
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        float myRawX;
        // Only logs coordinates; myRawX always equals rawX because index 0 takes the getRawX
        // branch.
        myRawX = getRawX(event, 0);
        float rawX = event.getRawX();
        float x = event.getX();
        Log.i("onTouchEvent", String.format("myRawX %s rawX %s x %s width %s", myRawX, rawX, x, getWidth()));
        return true;
    }

    private void logSize(String method) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        logSize("onMeasure");
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        logSize("onLayout");
        int deleteLeft = deleteView.getLeft();
        int deleteTop = deleteView.getTop();

        int rotateLeft = rotateView.getLeft();
        int rotateTop = rotateView.getTop();

        // Corners are the control centers, delete giving left-top and rotate right-bottom: a 40x40
        // delete control at (0,0) gives a left-top of (20,20). Rect.set does not reorder, so the
        // rect is well formed only while delete sits above and left of rotate.
        bound.set(deleteLeft + deleteView.getWidth() / 2, deleteTop + deleteView.getHeight() / 2,
                rotateLeft + rotateView.getWidth() / 2,rotateTop + rotateView.getHeight() / 2);
    }



    @Override
    public void setDecorViewVisible(boolean show) {
        decorViewVisible = show;
        // INVISIBLE keeps both controls laid out, so their positions and bound stay valid while
        // hidden; invalidate then redraws with or without the frame.
        if(show){
            rotateView.setVisibility(VISIBLE);
            deleteView.setVisibility(VISIBLE);
        }
        else{
            rotateView.setVisibility(INVISIBLE);
            deleteView.setVisibility(INVISIBLE);
        }
        invalidate();
    }
    @Override
    public boolean isDecorViewVisible() {
        return decorViewVisible;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        logSize("onDraw");
        if(decorViewVisible) {
            canvas.drawRect(bound, borderPaint);
        }
        // The border paint is borrowed for the dot, and its color and style are reset afterwards
        // so the next dashed border is drawn unchanged.
        int oldColor = borderPaint.getColor();
        borderPaint.setColor(Color.RED);
        borderPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(getWidth()/2,getHeight()/2,10,borderPaint);
        borderPaint.setColor(oldColor);
        borderPaint.setStyle(style);
    }

    @Override
    public View getWrapperView() {
        return this;
    }

    public View getWatermarkView() {
        return null;
    }

    /**
     * No initial position is stored; both coordinates are always -1.
     */
    public float getInitX() { return -1f;}
    public float getInitY() { return -1f;}

    public boolean isHasCategory(){ return false; }

    public View getEditView() {
        return null;
    }

    public View getRotateView() {
        return rotateView;
    }
    public View getDeleteView() {
        return deleteView;
    }

    public boolean isEditable() {
        return false;
    }

    public void setRotateView(View rotateView) {
        this.rotateView = rotateView;
    }


    /**
     * Replaces the control read by the next layout and visibility change; its own visibility is
     * not touched here.
     */
    public void setDeleteVie(View deleteView) {
        this.deleteView = deleteView;
    }

    /**
     * Returns the live rect that each onLayout overwrites, not a copy.
     */
    public Rect getLineBound() {
        if (bound == null) {
            bound = new Rect(0, 0, getWidth(), getHeight());
        }
        return bound;
    }

    public WatermarkWrapperGenerator.Category getCategoryId() {
        return categoryId;
    }

    @Override
    public int getWatermarkId() {
        return watermarkId;
    }

    public void setWatermarkId(int id) {
        this.watermarkId = id;
    }

    public void setCategoryId(WatermarkWrapperGenerator.Category category) {
        this.categoryId = category;
    }


}
