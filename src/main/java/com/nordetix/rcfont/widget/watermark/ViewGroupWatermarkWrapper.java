/*
 * Wraps one watermark view in a ViewGroup that adds delete, edit and rotate image buttons and
 * draws a stroked border around the watermark. A watermark is handed in through addWatermarkView
 * or replaceWatermarkView. Its clickability is stripped, and it is added with the buttons.
 * onMeasure gives the buttons a fixed square size and lets the watermark size itself freely.
 * onLayout shifts the watermark in by the delete button's size and centres the buttons on its
 * corners, then records the border rectangle. onDraw and onTouchEvent both use that rectangle.
 * decorViewVisible shows or hides the buttons and the border, and it survives instance-state save
 * and restore.
 */
package com.nordetix.rcfont.widget.watermark;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordetix.rcfont.R;
import com.nordetix.filter.opengl.bean.Size;

public class ViewGroupWatermarkWrapper extends ViewGroup implements WatermarkWrapperInterface {
    /**
     * Multiplied by the 1080 reference width in init, it gives each button a side of (int)(1080 *
     * 0.06944445) = 75 px.
     */
    private static final float OPERATION_BUTTON_RATIO = 0.06944445F;// 操作按钮的比例
    /**
     * init overwrites this with 1080 * 0.0027777778, about 3. It is both the paint stroke width
     * and how far the bound rectangle is pushed out past the watermark.
     */
    private float BOARDER_WIDTH = 2;// 边框

    private View watermarkView;// watermark自身view
    private View editView;// 编辑按钮
    private View rotateView;// 旋转的view
    private View deleteView;// 删除按钮
    private int watermarkId;// 添加进来的watermark的原始id
    private WatermarkWrapperGenerator.Category categoryId;// 添加原始的分类id
    private boolean hasCategory;// 是否是分组的标记
    private Size deleteImageSize;// 删除图片的大小
    private int deleteImageRes = 0;// 删除按钮的图片id资源
    private Size rotateImageSize;// 旋转图片的大小

    private int rotateImageRes = 0;// 旋转图片的id资源
    private Size editImageSize;// 编辑图片的大小
    private int editImageRes = 0;// 编辑按钮的图片id资源

    /**
     * Stays -1 until setInitX is called; it is only stored and returned here.
     */
    private float mInitX = -1;// 初始化时候的x标志
    private float mInitY = -1;// 初始化时候的y标志

    private Paint borderPaint;// 边框的画笔
    private PathEffect mCornerPathEffect = new CornerPathEffect(0);// 边框的拐角

    private boolean decorViewVisible = true;// 是否显示边框
    /**
     * Children are told apart by these ids in onMeasure, onLayout, findChild and setEditable. Any
     * child whose id matches none of the three is treated as watermark content.
     */
    private int deleteImageId;// 删除图片的id
    private int rotateImageId;// 旋转图片的id
    private int editImageId;// 编辑图片的id

    private boolean editable = false;// 是否是可编辑的

    /**
     * Rewritten by every onLayout as the watermark's rectangle pushed out by BOARDER_WIDTH. It is
     * drawn as the border and also serves as the touch hit area.
     */
    private Rect bound = new Rect();// 边框的线的外框


    public ViewGroupWatermarkWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public boolean isHasBound() {

        return hasBound;
    }

    public void setHasBound(boolean hasBound) {
        this.hasBound = hasBound;
    }

    /**
     * When false, onDraw skips the border even while decorViewVisible is true.
     */
    private boolean hasBound = true;//是否有边界


    public ViewGroupWatermarkWrapper(Context context) {
        super(context);
        init();
    }

    /**
     * Button sizes come from a fixed 1080 reference, not from the view's real size, so every
     * button is 75 x 75 px on any screen.
     */
    private void init() {


        // 初始化删除，旋转和编辑按钮的资源文件大小
        Size size = new Size(1080, 1080);
        int width = (int) (size.getWidth() * OPERATION_BUTTON_RATIO);
        int height = width;
        BOARDER_WIDTH = size.getWidth() * 0.0027777778F;
        deleteImageRes = R.drawable.com_nordetix_ic_ctrl_delete;
        rotateImageRes = R.drawable.com_nordetix_ic_ctrl_rotation;
        BitmapFactory.Options optionsDelete = new BitmapFactory.Options();
        optionsDelete.inJustDecodeBounds = true;

        deleteImageSize = new Size(width, height);
        rotateImageSize = new Size(width, height);
        editImageSize = new Size(width, height);
        deleteImageId = R.drawable.com_nordetix_ic_ctrl_delete;
        rotateImageId = R.drawable.com_nordetix_ic_ctrl_rotation;
        editImageId = 102;
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(BOARDER_WIDTH);
        borderPaint.setPathEffect(mCornerPathEffect);
        borderPaint.setColor(Color.parseColor("#fed900"));


        // ViewGroups skip onDraw by default, so without this the border would never be painted.
        setWillNotDraw(false);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Only decorViewVisible is saved on top of the superclass state.
        Parcelable superState = super.onSaveInstanceState();
        MySavedState ss = new MySavedState(superState);
        ss.decorViewVisible = decorViewVisible;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State of another type is handed to the superclass unchanged.
        if (!(state instanceof MySavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        MySavedState ss = (MySavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        decorViewVisible = ss.decorViewVisible;
        // Calling the setter instead of just assigning the field also reapplies visibility to the
        // button views and redraws.
        setDecorViewVisible(decorViewVisible);
    }

    static class MySavedState extends BaseSavedState {
        boolean decorViewVisible;

        public MySavedState(Parcelable p) {
            super(p);
        }

        /**
         * Reads must follow the order writeToParcel wrote them: superclass fields first, then the
         * 1/0 flag.
         */
        public MySavedState(Parcel p) {
            super(p);
            decorViewVisible = p.readInt() == 1;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(decorViewVisible ? 1 : 0);
        }

        /**
         * Parcelable requires this static CREATOR to rebuild MySavedState from a Parcel.
         */
        public static final Parcelable.Creator<MySavedState> CREATOR = new Parcelable.Creator<MySavedState>() {
            public MySavedState createFromParcel(Parcel in) {
                return new MySavedState(in);
            }

            public MySavedState[] newArray(int size) {
                return new MySavedState[size];
            }
        };
    }

    /**
     * Each call builds a new set of three buttons. The watermark goes in first so it lands at
     * index 0 when the wrapper starts out empty.
     */
    public void addWatermarkView(View view) {
        setWatermarkView(view);
        createWrapperWithControlView();
    }

    /**
     * Only the watermark is swapped: the new one is inserted at index 0, and the existing buttons
     * keep their places.
     */
    public void replaceWatermarkView(View view) {
        removeView(watermarkView);
        setWatermarkView(view);
        createWrapper();
    }

    public void requestLayout() {
        super.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = 0;
        int h = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int id = child.getId();
            if (id == deleteImageId) {
                measureDeleteView(child);
                int cw = child.getMeasuredWidth();
                int ch = child.getMeasuredHeight();

                w += cw;
                h += ch;
            } else if (id == rotateImageId) {
                measureRotateView(child);
                int cw = child.getMeasuredWidth();
                int ch = child.getMeasuredHeight();
                w += cw;
                h += ch;
            } else if (id == editImageId) {
                measureEditView(child);
                int cw = child.getMeasuredWidth();
                int ch = child.getMeasuredHeight();
                // The edit button adds size only when it is larger than the rotate button, and
                // then only half the excess per axis. With the equal 75 px sizes from init it adds
                // nothing.
                if (cw > rotateImageSize.getWidth() || ch > rotateImageSize.getHeight()) {
                    w += (cw - rotateImageSize.getWidth()) / 2;
                    h += (ch - rotateImageSize.getHeight()) / 2;
                }
            } else {
                measureWatermarkView(child);
                int cw = child.getMeasuredWidth();
                int ch = child.getMeasuredHeight();
                w += cw;
                h += ch;
            }
        }
        setMeasuredDimension(w, h);
    }

    private void measureDeleteView(View child) {
        int deleteImgw = MeasureSpec.makeMeasureSpec(deleteImageSize.getWidth(), MeasureSpec.EXACTLY);
        int deleteImgh = MeasureSpec.makeMeasureSpec(deleteImageSize.getHeight(), MeasureSpec.EXACTLY);
        child.measure(deleteImgw, deleteImgh);
    }

    private void measureRotateView(View child) {
        int rotateImgw = MeasureSpec.makeMeasureSpec(rotateImageSize.getWidth(), MeasureSpec.EXACTLY);
        int rotateImgh = MeasureSpec.makeMeasureSpec(rotateImageSize.getHeight(), MeasureSpec.EXACTLY);
        child.measure(rotateImgw, rotateImgh);
    }

    private void measureEditView(View child) {
        int rotateImgw = MeasureSpec.makeMeasureSpec(editImageSize.getWidth(), MeasureSpec.EXACTLY);
        int rotateImgh = MeasureSpec.makeMeasureSpec(editImageSize.getHeight(), MeasureSpec.EXACTLY);
        child.measure(rotateImgw, rotateImgh);
    }

    /**
     * The watermark is measured with UNSPECIFIED specs, so it picks its own size. Its layout
     * params width and height are passed only as a hint, and WRAP_CONTENT is used when there are
     * no params.
     */
    protected void measureWatermarkView(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        int childWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        int childHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        if (params != null) {
            childWidth = params.width;
            childHeight = params.height;
        }
        int w = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.UNSPECIFIED);
        child.measure(w, h);
    }

    /**
     * Linear scan returning the first child with the id, or null when none matches.
     */
    private View findChild(int id) {
        View target = null;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View v = getChildAt(i);
            if (id == v.getId()) {
                target = v;
                break;
            }
        }
        return target;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingContent = 0;
        int paddingTop = 0;
        View delete = findChild(deleteImageId);
        if (delete != null) {
            // Adds half the height difference between the edit and rotate buttons, which is 0 when
            // both are the same size.
            paddingTop += (editImageSize.getHeight() - rotateImageSize.getHeight()) / 2;

            paddingContent += delete.getMeasuredWidth();
            paddingTop += delete.getMeasuredHeight();
        }
        int width = paddingContent;
        int height = paddingTop;
        // Requires at least one child, with the watermark at index 0.
        View watermark = getChildAt(0);
        int contentWidth = watermark.getMeasuredWidth();
        int contentHeight = watermark.getMeasuredHeight();
        int contentL = width;
        int contentT = height;
        int contentR = width = width + contentWidth;
        int contentB = height = height + contentHeight;

        watermark.layout(contentL, contentT, contentR, contentB);

        if (delete != null) {
            int deleteWidth = delete.getMeasuredWidth();
            int deleteHeight = delete.getMeasuredHeight();

            int deleteL = contentL - deleteWidth / 2;
            int deleteT = contentT - deleteHeight / 2;
            int deleteR = deleteL + deleteWidth;
            int deleteB = deleteT + deleteHeight;
            delete.layout(deleteL, deleteT, deleteR, deleteB);
        }

        width += getChildAt(0).getMeasuredWidth();
        height += getChildAt(0).getMeasuredHeight();
        View edit = findChild(editImageId);
        if (edit != null) {
            int editWidth = edit.getMeasuredWidth();
            int editHeight = edit.getMeasuredHeight();

            int editL = contentR - editWidth / 2;
            int editT = contentT - editHeight / 2;
            int editR = editL + editWidth;
            int editB = editT + editHeight;
            edit.layout(editL, editT, editR, editB);
        }

        View rotate = findChild(rotateImageId);
        if (rotate != null) {
            int rotateWidth = rotate.getMeasuredWidth();
            int rotateHeight = rotate.getMeasuredHeight();

            int rotateL = contentR - rotateWidth / 2;
            int rotateT = contentB - rotateHeight / 2;
            int rotateR = rotateL + rotateWidth;
            int rotateB = rotateT + rotateHeight;
            rotate.layout(rotateL, rotateT, rotateR, rotateB);
        }

        // The float-to-int cast truncates, so the border sits about 3 px outside the watermark on
        // each side.
        int boundBoxLeft = (int) (contentL - BOARDER_WIDTH);
        int boundBoxTop = (int) (contentT - BOARDER_WIDTH);
        int boundBoxRight = (int) (contentR + BOARDER_WIDTH);
        int boundBoxBottom = (int) (contentB + BOARDER_WIDTH);

        bound.set(boundBoxLeft, boundBoxTop, boundBoxRight, boundBoxBottom);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The border needs both flags. The buttons are child views and draw themselves whatever
        // these flags say.
        if (decorViewVisible && hasBound)
            canvas.drawRect(bound, borderPaint);
        // The paint ends with its original colour and STROKE style, so the next border draw looks
        // the same.
        int defaultColor=borderPaint.getColor();
        borderPaint.setColor(Color.RED);
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(defaultColor);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 原始的装饰视图
     */
    private void createWrapperWithControlView() {
        ImageView de = new ImageView(getContext());
        de.setImageResource(deleteImageRes);
        de.setId(deleteImageId);

        ImageView ro = new ImageView(getContext());
        ro.setImageResource(rotateImageRes);
        ro.setId(rotateImageId);

        ImageView ed = new ImageView(getContext());
        ed.setImageResource(editImageRes);
        ed.setId(editImageId);

        deleteView = de;
        rotateView = ro;
        editView = ed;

        addView(watermarkView);
        addView(de);
        addView(ed);
        addView(ro);
    }

    /**
     * 只添加删除、编辑和旋转按钮的装饰视图
     */
    public void createWrapperWithControlView2() {
        ImageView de = new ImageView(getContext());
        de.setImageResource(deleteImageRes);
        de.setId(deleteImageId);

        ImageView ro = new ImageView(getContext());
        ro.setImageResource(rotateImageRes);
        ro.setId(rotateImageId);

        ImageView ed = new ImageView(getContext());
        ed.setImageResource(editImageRes);
        ed.setId(editImageId);

        deleteView = de;
        rotateView = ro;
        editView = ed;

        addView(de);
        addView(ed);
        addView(ro);
    }


    private void createWrapper() {
        addView(watermarkView, 0); // onLayout places the watermark as child 0
    }

    @Override
    public View getWrapperView() {
        return this;
    }

    @Override
    public View getRotateView() {
        return rotateView;
    }

    @Override
    public View getDeleteView() {
        return deleteView;
    }

    @Override
    public View getEditView() {
        return editView;
    }

    /**
     * These setters only change the referenced view used by the getters and setDecorViewVisible.
     * Layout still finds children by id.
     */
    public void setEditView(View editView) {
        this.editView = editView;
    }

    public void setRotateView(View v) {
        this.rotateView = v;
    }

    public void setDeleteVie(View v) {
        this.deleteView = v;
    }

    public void setInitX(float x) {
        this.mInitX = x;
    }

    public void setInitY(float y) {
        this.mInitY = y;
    }

    @Override
    public float getInitX() {
        return mInitX;
    }

    @Override
    public float getInitY() {
        return mInitY;
    }

    @Override
    public boolean isHasCategory() {
        return hasCategory;
    }

    public void setHasCategory(boolean hasCategory) {
        this.hasCategory = hasCategory;
    }

    @Override
    public Rect getLineBound() {
        if (bound == null)
            bound = new Rect(0, 0, getWidth(), getHeight());
        return bound;
    }

    @Override
    public WatermarkWrapperGenerator.Category getCategoryId() {
        return categoryId;
    }

    @Override
    public int getWatermarkId() {
        return watermarkId;
    }

    public void setWatermarkId(int watermarkId) {
        this.watermarkId = watermarkId;
    }

    public void setCategoryId(WatermarkWrapperGenerator.Category categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public View getWatermarkView() {
        return this.watermarkView;
    }

    /**
     * Clicks and long clicks are turned off on the watermark and its descendants, so touches reach
     * the wrapper's own handling instead of being consumed inside the watermark.
     */
    protected void setWatermarkView(View watermarkView) {
        this.watermarkView = watermarkView;
        if (watermarkView != null)
            clearClick(watermarkView);
    }

    /**
     * Walks the view tree depth-first and skips null children.
     */
    private void clearClick(View watermarkView) {
        watermarkView.setClickable(false);
        watermarkView.setLongClickable(false);
        if (watermarkView instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) watermarkView;
            int count = g.getChildCount();
            View c;
            for (int i = 0; i < count; i++) {
                c = g.getChildAt(i);
                if (c != null)
                    clearClick(c);
            }
        }
    }

    @Override
    public void setDecorViewVisible(boolean b) {
        decorViewVisible = b;
        if (decorViewVisible) {
            if (rotateView != null)
                rotateView.setVisibility(View.VISIBLE);
            if (deleteView != null)
                deleteView.setVisibility(View.VISIBLE);
            if (editView != null && isEditable())
                editView.setVisibility(View.VISIBLE);
        } else {
            if (rotateView != null)
                rotateView.setVisibility(View.INVISIBLE);
            if (deleteView != null)
                deleteView.setVisibility(View.INVISIBLE);
            if (editView != null && editView.getVisibility() == View.VISIBLE)
                editView.setVisibility(View.INVISIBLE);
        }
        invalidate();
    }

    @Override
    public boolean isDecorViewVisible() {
        return decorViewVisible;
    }

    @Override
    public boolean isEditable() {
        return editable;
    }

    /**
     * Looks up the edit child by id rather than through editView, so it acts on the button
     * actually in the tree. If there is none, only the flag changes.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        View edit = findChild(editImageId);
        if (edit != null)
            edit.setVisibility(editable ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Rect rect = getLineBound();
        if (rect != null) {
            if (rect.contains((int) event.getX(), (int) event.getY())) {
                return super.onTouchEvent(event);
            } else
                return false;
        } else
            return super.onTouchEvent(event);
    }
}
