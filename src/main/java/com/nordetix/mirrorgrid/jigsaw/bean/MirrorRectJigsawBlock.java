/*
 * Draws one rectangular jigsaw cell and keeps its image panned and zoomed so that it still covers
 * the cell. Each block owns an off-screen bitmap and canvas sized to the cell. The image is drawn
 * into that buffer through the gesture helper's matrix and then composited onto the caller's
 * canvas with SRC_IN, masked either by an opaque rectangle or by a heart bitmap. onDraw opens a
 * layer over the cell and dispatches on the BlockState. mDrawRect, the possibly inset area
 * actually drawn, is recomputed by scaleBlock from mBlockRect, while onMove and onScale clamp
 * translation so the image edges do not pull inside the cell.
 */
package com.nordetix.mirrorgrid.jigsaw.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;

import com.nordetix.mirrorgrid.nocrop.jigsaw.utils.ImageDstUtils;
import com.nordetix.mirrorgrid.nocrop.jigsaw.utils.MatrixImageGestureOperationHelper;

import java.lang.ref.WeakReference;

/**
 * 方形的Block类，实现一些基础的操作
 */
public class MirrorRectJigsawBlock extends AbsJigsawBlock {


    private static final float BITMAP_QUALITY_COEFFICIENT_NORMAL = 1.5f;//正常画质

    private static final float BITMAP_QUALITY_COEFFICIENT_HIGH = 2.f;// 高画质

    private static final float BITMAP_QUALITY_COEFFICIENT_LOW = 1.f;// 低画质

    // 矩形角的圆化程度
    private float rectRound = 0;

    private Xfermode mXferMode;

    /**
     * Holds the off-screen buffer the size of the cell; drawNormal and drawHeart render the
     * matrix-mapped image into it before masking.
     */
    private Bitmap mTempBitmap;
    private Canvas mTempCanvas;

    /**
     * Holds half of the shorter cell side, the largest corner radius, e.g. 100 for a 300x200 cell.
     */
    private float mMaxRound = 100;


    /**
     * Multiplier from cell size to the expected decoded image size; only the path constructor
     * applies it.
     */
    private float mBitmapQulityCofficient = BITMAP_QUALITY_COEFFICIENT_NORMAL;



    private Bitmap heartBitmap;
    private Bitmap heartBorderbitmap;
    private Bitmap heartCenterLineBitmap;
    private Bitmap heartShadebitmap;

    /**
     * 代表当前的可显示区域
     */
    private Rect mBlockRect;

    /**
     * 代表实际绘制的区域的大小
     */
    public RectF mDrawRect;

    /**
     * Requests an image 1.5 times the cell size (a 200x100 cell asks for 300x150) before
     * initBitmap loads it and buildMatrix fits it. The buffer here is ARGB_8888, while the Bitmap
     * constructors use RGB_565, which has no alpha channel.
     */
    public MirrorRectJigsawBlock(Context context, String imagePath, Rect rect, int index, String templateType) {
        super(context, imagePath, index, rect);
        System.out.println("blockRect.height()" + rect.height());
        mXferMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        mBlockRect = new Rect(rect);
        mTempBitmap = new WeakReference<Bitmap>(Bitmap.createBitmap(mBlockRect.width(),
                mBlockRect.height(), Bitmap.Config.ARGB_8888)).get();
        mTempCanvas = new Canvas(mTempBitmap);
        mMaxRound = getMaxRectRound();

        this.mDrawRect = new RectF(rect);
        this.setExpectImageSize((int) (mBlockRect.width()*mBitmapQulityCofficient), (int) (mBlockRect.height()*mBitmapQulityCofficient));
        initBitmap();

        buildMatrix();

    }

    public MirrorRectJigsawBlock(Context context, Bitmap src, Rect rect, int index) {
        super(context, src, index, rect);
        mXferMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        mBlockRect = new Rect(rect);
        mTempBitmap = Bitmap.createBitmap(mBlockRect.width(), mBlockRect.height(), Bitmap.Config.RGB_565);
        mTempCanvas = new Canvas(mTempBitmap);
        mMaxRound = getMaxRectRound();
        this.mDrawRect = new RectF(rect);
        buildMatrix();
    }

    /**
     * Works like the four-argument constructor, but a templateType containing "heart" switches the
     * block to the HEART state; templateType must not be null.
     */
    public MirrorRectJigsawBlock(Context context, Bitmap src, Rect rect, int index,String templateType) {
        super(context, src, index, rect);
        mXferMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        mBlockRect = new Rect(rect);
        mTempBitmap = Bitmap.createBitmap(mBlockRect.width(), mBlockRect.height(), Bitmap.Config.RGB_565);
        mTempCanvas = new Canvas(mTempBitmap);
        mMaxRound = getMaxRectRound();
        this.mDrawRect = new RectF(rect);
        buildMatrix();

        if(templateType.contains("heart")){
            setBlockState(BlockState.HEART);
        }
    }
    /**
     * The new scale is the current matrix x-scale times scaleValue, bounded below by the source
     * matrix x-scale and above by four times it. Only inside those bounds is super.onScale called;
     * otherwise the matrix is left unchanged. After scaling, the image is shifted so its edges
     * meet the cell: a dst left of 12 gives a shift of -12, and a right of 280 in a 300-wide cell
     * gives +20, with the right-edge test winning when both hold.
     */
    @Override
    public void onScale(float scaleValue) {
        Matrix prematrix = mMatrixHelper.getMatrix();
        float preScaleValue[] = new float[9];
        prematrix.getValues(preScaleValue);
        float currentScaleValue = preScaleValue[Matrix.MSCALE_X] * scaleValue;
        Matrix matrix = getSrcMatrix();
        float noAffectValues[] = new float[9];
        matrix.getValues(noAffectValues);
        float minScaleValue = noAffectValues[Matrix.MSCALE_X];
        //缩小一定的比率就会缩小不了了
        if (Math.abs(currentScaleValue) < Math.abs(minScaleValue)) {
            scaleValue = Math.abs(minScaleValue / currentScaleValue);
        } else if (Math.abs(currentScaleValue) / Math.abs(minScaleValue) > 4) {
            scaleValue = 2 / Math.abs(preScaleValue[Matrix.MSCALE_X]);
        } else {
            super.onScale(scaleValue);

            float bmpWidth = getImageBitmap().getWidth();
            float bmpHeight = getImageBitmap().getHeight();
            float transformX = 0;
            float transformY = 0;

            MatrixImageGestureOperationHelper helper = getmMatrixHelper();
            float left = helper.dst.left;
            float blockLeft = blockRect.left;
            float right = helper.dst.right;
            float blockRight = blockRect.right;
            float bottom = helper.dst.bottom;
            float blockBottom = blockRect.bottom;
            float top = helper.dst.top;
            float blockTop = blockRect.top;
            float blockWidth = blockRect.width();
            float blockHeight = blockRect.height();

            if (left > 0) {
                transformX = -left;
            }
            if (right <= blockWidth) {
                transformX = -(right - blockWidth);
            }
            if (top >= 0) {
                transformY = -top;
            }
            if (bottom <= blockHeight) {
                transformY = -(bottom - blockHeight);
            }

            super.onMove(transformX, transformY);
        }
    }

    /**
     * 获取最大的形状角
     *
     * @return
     */
    private float getMaxRectRound() {
        return mBlockRect.width() > mBlockRect.height() ? mBlockRect.height() / 2f : mBlockRect.width() / 2f;
    }

    @Override
    protected Matrix getSourceMatrix() {
        return ImageDstUtils.getBitmapCenterFillMatrix(getImageBitmap(), new Rect(0, 0, mBlockRect.width(),
                mBlockRect.height()), 0);
    }

    @Override
    public boolean contains(float x, float y) {
        // Truncates the touch point, so 10.9 tests as 10.
        return mBlockRect.contains((int) x, (int) y);
    }

    @Override
    protected void onDraw(BlockState state, Canvas canvas, Paint mPaint) {
        super.onDraw(state, canvas, mPaint);
        // A separate layer bounded by the cell confines the SRC_IN composites below to this cell's
        // pixels; restoreToCount merges it back.
        int mSaveCount = canvas.saveLayer(mBlockRect.left, mBlockRect.top, mBlockRect.right, mBlockRect.bottom, null,
                Canvas.ALL_SAVE_FLAG);
        drawBitmapByState(state, canvas, mPaint);
        canvas.restoreToCount(mSaveCount);
    }

    /**
     * 画边框
     *
     * @param canvas
     * @param mPaint
     */
    private void drawBoarder(Canvas canvas, Paint mPaint) {
        setPaintBoarderMode(mPaint);
        canvas.drawRect(mDrawRect.left, mDrawRect.top, mDrawRect.right, mDrawRect.bottom, mPaint);
    }

    @Override
    public boolean isEmpty() {
        return getImageBitmap() == null;
    }

    /**
     * An unlisted state draws nothing.
     */
    private void drawBitmapByState(BlockState state, Canvas canvas, Paint mPaint) {
        switch (state) {
            case NORMAL:
                drawNormal(canvas, mPaint);
                break;
            case EMPTY:
                drawEmpty(canvas, mPaint);
                break;
            case SWITCH:
                drawSwitch(canvas, mPaint);
                break;
            case SAVE:
                drawSave(canvas, mPaint);
                break;
            case HEART:
                drawHeart(canvas,mPaint);
                break;
        }
    }
    public void setHeartBitmap(Bitmap heartBitmap) {
        this.heartBitmap = heartBitmap;
    }


    public void setHeartShadebitmap(Bitmap heartShadebitmap) {
        this.heartShadebitmap = heartShadebitmap;
    }

    public void setHeartBorderbitmap(Bitmap heartBorderbitmap) {
        this.heartBorderbitmap = heartBorderbitmap;
    }

    public void setHeartCenterLineBitmap(Bitmap heartCenterLineBitmap) {
        this.heartCenterLineBitmap = heartCenterLineBitmap;
    }

    private void drawHeart(Canvas canvas, Paint mPaint) {//心形绘制

        // The heart bitmap is first drawn in white fill into the draw rect as the mask. The image
        // is then rendered into the buffer and laid over it with SRC_IN, so it shows only where
        // the heart has alpha.
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        drawHalfHeart(canvas, mPaint);
        drawBitmap(mTempCanvas, mPaint);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(mTempBitmap, mBlockRect.left, mBlockRect.top, mPaint);
        // Reset is needed because the caller's paint still carries SRC_IN and white fill; the
        // shade and border are then drawn normally over the whole cell.
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        drawHeartShadebitmap(canvas, mPaint);
        drawHeartBorderbitmap(canvas, mPaint);

    }

    private void drawHeartCenterLineBitmap(Canvas canvas, Paint paint) {
        if(heartCenterLineBitmap != null && !heartCenterLineBitmap.isRecycled())
            canvas.drawBitmap(heartCenterLineBitmap, null, blockRect, paint);
    }

    private void drawNormal(Canvas canvas, Paint mPaint) {
        // Uses its own paint, so the caller's paint picks up no xfermode.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        // 绘制背景
        canvas.drawRect(this.mDrawRect, paint);
        // Clearing the buffer each frame removes the image drawn at its previous position.
        mTempCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        drawBitmap(mTempCanvas, paint);
        // The black rectangle acts as the mask: SRC_IN keeps the image only inside mDrawRect, and
        // the cell-sized buffer is stretched into mDrawRect when scaleBlock has inset it.
        paint.setXfermode(mXferMode);
        canvas.drawBitmap(mTempBitmap, null, mDrawRect, paint);
    }

    @Override
    protected void drawBitmap(Canvas canvas, Paint tempPaint) {


        // A block without a bitmap draws nothing.
        if (mBitmap != null) {
            Matrix mat = getmMatrixHelper().getMatrix();
            canvas.drawBitmap(mBitmap, mat, tempPaint);
        }
    }
    private void drawHalfHeart(Canvas canvas, Paint mPaint) {
        if(heartBitmap != null && !heartBitmap.isRecycled())
            canvas.drawBitmap(heartBitmap, null, mDrawRect, mPaint);
    }
    private void drawHeartBorderbitmap(Canvas canvas, Paint mPaint) {
        if(heartBorderbitmap != null && !heartBorderbitmap.isRecycled())
            canvas.drawBitmap(heartBorderbitmap, null, blockRect, mPaint);
    }

    private void drawHeartShadebitmap(Canvas canvas, Paint mPaint) {
        if(heartShadebitmap != null && !heartShadebitmap.isRecycled())
            canvas.drawBitmap(heartShadebitmap, null, blockRect, mPaint);
    }

    private void drawSave(Canvas canvas, Paint mPaint) {
        if (!isEmpty()) {
            drawNormal(canvas, mPaint);
        }
    }

    private void drawSwitch(Canvas canvas, Paint mPaint) {
        if (!isEmpty()) {
            drawNormal(canvas, mPaint);
        }
        // The selected block gets a half-dark cover and every other block a border, so the block
        // picked for swapping stands out.
        if (isSelected()) {
            drawSwitchStateCover(canvas, mPaint);
        } else {
            drawBoarder(canvas, mPaint);
        }
    }

    /**
     * 绘制交换状态下的蒙版
     *
     * @param canvas
     * @param mPaint
     */
    private void drawSwitchStateCover(Canvas canvas, Paint mPaint) {
        mPaint.setColor(Color.BLACK);
        // Alpha 127 is about half opacity; it is set back to 255 because the paint belongs to the
        // caller.
        mPaint.setAlpha(127);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(mBlockRect, mPaint);
        mPaint.setAlpha(255);
    }

    private void drawEmpty(Canvas canvas, Paint mPaint) {
        Drawable drawable = getEmptyAddDrawable();
        drawable.setBounds(new Rect((int) mDrawRect.left, (int) mDrawRect.top, (int) mDrawRect.right,
                (int) mDrawRect.bottom));
        drawable.draw(canvas);
    }

    public float getRectRound() {
        return rectRound;
    }

    /**
     * round is a fraction of the maximum, so 0.5 on a 300x200 cell gives 50.
     */
    public void setRectRound(float round) {
        rectRound = mMaxRound * round;
    }

    @Override
    public void setJigsawBitmap(String bitmapPath) {
        super.setJigsawBitmap(bitmapPath);
        // Rebuilds the matrix so the new image is refitted to the cell.
        buildMatrix();
    }

    @Override
    public void scaleBlock(float scale) {
        // Insets mDrawRect evenly by width*(1-minScale)*(1-scale)/2 per side. A 400-wide cell with
        // minScale 0.8 and scale 0.5 loses 20 per side and draws 360; scale 1 gives no inset, and
        // scale 0 shrinks the cell to minScale of its size.
        float deltaBoundW = (mBlockRect.width() * (1 - getMinScale()) * (1 - scale)) / 2;
        float deltaBoundH = (mBlockRect.height() * (1 - getMinScale()) * (1 - scale)) / 2;
        mDrawRect.set(mBlockRect);
        mDrawRect.left += deltaBoundW;
        mDrawRect.right -= deltaBoundW;
        mDrawRect.top += deltaBoundH;
        mDrawRect.bottom -= deltaBoundH;
    }

    @Override
    public void onMove(float dx, float dy) {
        // The helper's dst edges are compared with 0 and the cell size, i.e. in cell-local
        // coordinates.
        float left = mMatrixHelper.dst.left;
        float blockLeft = blockRect.left;
        float blockWidth = blockRect.width();
        float blockHeight = blockRect.height();
        float right = mMatrixHelper.dst.right;
        float blockRight = blockRect.right;
        float bottom = mMatrixHelper.dst.bottom;
        float blockBottom = blockRect.bottom;
        float top = mMatrixHelper.dst.top;
        float blockTop = blockRect.top;
        System.out.println("imgLeft" + left + "imgRight" + right + "imgBottom" + bottom + "imgTop" + top);
        System.out.println("blockLeft" + blockLeft + "blockRight" + blockRight + "blockBottom" + blockBottom + "blockTop" + blockTop);

        System.out.println("offsetX "+dx+" offsetY"+dy);

        // A rightward move stops when the left edge reaches 0: left -30 with dx 50 becomes dx 30.
        if(dx>=0){
            if(left+dx>0f){
                dx = Math.abs(left);
            }
        }else{
            // A leftward move stops at the cell width: right 400 in a 300-wide cell with dx -150
            // becomes dx -100.
            if(right+dx<blockWidth){
                dx = -(right - blockWidth);
            }
        }
        // Vertical moves are clamped the same way, with dy cut to -top or to the gap between
        // bottom and the cell height.
        if(dy>=0){
            if(top+dy>0){
                dy = -top;
            }
        }else{
            if(bottom+dy<blockHeight){
                dy =  -(bottom - blockHeight);
            }
        }
        super.onMove(dx, dy);
    }

}
