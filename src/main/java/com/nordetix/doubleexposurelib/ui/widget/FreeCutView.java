/*
 * Lets the user trace a freehand outline over a bitmap and then extracts the enclosed region as a
 * new bitmap whose pixels outside the outline are transparent. Touch events build mPath, and each
 * invalidate redraws the photo plus the dashed outline through the offscreen output bitmap before
 * copying it to the screen. While a finger is down, onDraw also crops a 50dp window around the
 * touch point and hands it to the Magnifier view. The cut methods close the path, fill it white
 * and composite the photo with SRC_IN so only pixels inside the outline survive; the getCut
 * methods also store a copy of the path in DoubleExposureConstants.sPathMap under imageUrl.
 */
package com.nordetix.doubleexposurelib.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.nordetix.doubleexposurelib.DoubleExposureConstants;
import com.nordetix.doubleexposurelib.R;
import com.nordetix.layoutlib.utils.DensityUtil;

public class FreeCutView extends View {
    private final int DRAW = 0;
    private final int CUT = 1;
    private final int EDGE = 2;

    /**
     * Current mode; CUT and EDGE each last for one onDraw pass and then fall back to DRAW, and
     * every ACTION_DOWN forces DRAW.
     */
    private int MODE = 0;

    /**
     * Last point added to mPath, used as the next quadratic control point.
     */
    private float mX = -1f, mY = -1f;

    private float mAlpha = 254;
    private float shadowRadius = 5;
    /**
     * Top-left corner, in bitmap pixels, of the window cropped for the magnifier.
     */
    private int cutX, cutY;
    /**
     * True between ACTION_DOWN and ACTION_UP; only then does onDraw refresh the magnifier.
     */
    private boolean isDown;

    private Path mPath;
    private Path pathDst;
    private Paint paint;
    private Paint magnifierPaint;
    private Canvas tempCanvas;
    private Canvas magnifierCanvas;
    private Bitmap output;
    private Bitmap magnifierOutput;
    private Drawable mDrawable;
    private Bitmap photo;
    private Magnifier magnifier;

    /**
     * Latest finger position, clamped to the bitmap on move but not on down.
     */
    private float NowX;
    private float NowY;

    /**
     * Becomes true on the first drawn frame with a finger down and is never reset in this class.
     */
    private boolean isDrawLine = false;
    private Context mContext;
    private String imageUrl;


    public FreeCutView(Context context, Bitmap bitmap,
                       String imageUrl, Magnifier magnifier) {
        super(context);
        mContext = context;
        this.imageUrl = imageUrl;
        this.photo = bitmap;
        this.magnifier = magnifier;
        mPath = new Path();
        paint = new Paint();
        pathDst = new Path();
        // Sized to the photo, so path coordinates are bitmap pixel coordinates.
        output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
        tempCanvas = new Canvas(output);
        magnifierOutput = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
        magnifierCanvas = new Canvas(magnifierOutput);
        magnifierPaint = new Paint();
        isDown = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (MODE) {
            case DRAW:
                createLinePhoto(photo.getWidth(), photo.getHeight(), canvas);
                if (isDown) {
                    isDrawLine = true;
                    magnifier.drawMagnifier(drawMagnifier());
                }
                break;
            case CUT:
                createCutPhoto(photo.getWidth(), photo.getHeight(), canvas);
                // After the cut result is shown once, the next invalidate redraws the outline
                // view.
                MODE = DRAW;
                break;

            case EDGE:
                MODE = DRAW;
                break;
        }
    }

    /**
     * Crops a 50dp square centred on the touch point out of a fresh render of photo plus a thinner
     * dashed path. For example, with a 25dp half-size of 50 px and NowX of 10, cutX starts at -40
     * and is clamped to 0.
     */
    private Bitmap drawMagnifier() {
        Bitmap result = null;

        Matrix matrix = new Matrix();
        int cutWidth = DensityUtil.dip2px(mContext, 50);
        int cutHeigth = DensityUtil.dip2px(mContext, 50);
        cutX = (int) NowX - DensityUtil.dip2px(mContext, 25);
        cutY = (int) NowY - DensityUtil.dip2px(mContext, 25);
        if (cutX <= 0) {
            cutX = 0;
        }
        if (cutY <= 0) {
            cutY = 0;
        }
        // A window past the right edge is pulled back inside; if the photo is narrower than the
        // window (say 80 px wide against 100), the window starts at 0 and shrinks to 80.
        if (cutX > photo.getWidth() - cutWidth) {
            if (photo.getWidth() - cutWidth > 0) {
                cutX = photo.getWidth() - cutWidth;
            } else {
                cutX = 0;
                cutWidth = photo.getWidth();
            }
        }

        if (cutY > photo.getHeight() - cutHeigth) {
            if (photo.getHeight() - cutHeigth > 0) {
                cutY = photo.getHeight() - cutHeigth;
            } else {
                cutY = 0;
                cutHeigth = photo.getHeight();
            }
        }

        // Clears the previous frame so no old strokes remain in this buffer.
        magnifierCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
        magnifierPaint.reset();

        magnifierPaint.setAntiAlias(true);
        magnifierPaint.setStyle(Paint.Style.STROKE);
        magnifierPaint.setColor(getResources().getColor(R.color.free_cut_line_color));
        magnifierPaint.setStrokeWidth(2);
        PathEffect effects = new DashPathEffect(new float[]{DensityUtil.dip2px(mContext, 2), DensityUtil.dip2px(mContext, 2)}, DensityUtil.dip2px(mContext, 1));
        magnifierPaint.setPathEffect(effects);
        magnifierCanvas.drawBitmap(photo, 0, 0, magnifierPaint);
        magnifierCanvas.drawPath(mPath, magnifierPaint);
        magnifierPaint.reset();
        try {
            // Identity matrix, so the crop is not resized here; Magnifier does the scaling. If the
            // crop fails, the whole render is used instead.
            result = Bitmap.createBitmap(magnifierOutput, cutX, cutY, cutWidth, cutHeigth, matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
            result = magnifierOutput;
        }

        return result;
    }

    /**
     * Returning true keeps this view receiving the rest of the gesture; other actions only trigger
     * a redraw.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                MODE = DRAW;
                isDown = true;
                touchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                isDown = false;
                break;
        }
        invalidate();
        return true;
    }

    private void touchDown(MotionEvent event) {
        // Each new touch discards the previous outline and starts a new one.
        mPath.reset();
        float x = event.getX();
        float y = event.getY();

        NowX = x;
        NowY = y;

        mX = x;
        mY = y;

        mPath.moveTo(x, y);
    }

    private void touchMove(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Keeps move points within the bitmap's bounds.
        if (x < 0)
            x = 0;
        if (y < 0)
            y = 0;

        if (x > photo.getWidth())
            x = photo.getWidth();
        if (y > photo.getHeight())
            y = photo.getHeight();

        NowX = x;
        NowY = y;

        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        // Moves under 3 px on both axes add no segment, though NowX and NowY still follow the
        // finger; for example (100,100) to (102,104) passes because dy is 4.
        if (dx >= 3 || dy >= 3) {
            // 从(x1,y1)到(x2,y2),画一条贝塞尔曲线，更平滑
            // 控制点为上一个点，终点为上一个点与当前点的中点
            float cX = (x + mX) / 2;
            float cY = (y + mY) / 2;
            // 第一个参数x1	float：贝塞尔曲线控制点的 x 坐标
            // 第二个参数y1	float：贝塞尔曲线控制点的 y 坐标
            // 第三个参数x2	float：贝塞尔曲线终点的 x 坐标
            //  第四个参数y2	float：贝塞尔曲线终点的 y 坐标
            mPath.quadTo(mX, mY, cX, cY);

            // Because each curve ends at the midpoint, the path trails the finger by half of the
            // last accepted step.
            mX = x;
            mY = y;
        }
    }

    /**
     * A tap with no accepted move leaves only a moveTo, which Path reports as empty.
     */
    public boolean isPathEmpty() {
        return mPath.isEmpty();
    }

    /**
     * Returns the live path, so later touches and cut calls change what the caller holds.
     */
    public Path getPath() {
        return mPath;
    }

    private void createLinePhoto(int bW, int bH, Canvas canvas) {
        RectF srcRect = new RectF(0, 0, bW, bH);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.free_cut_line_color));
        paint.setStrokeWidth(4);

        PathEffect effects = new DashPathEffect(new float[]{DensityUtil.dip2px(mContext, 4), DensityUtil.dip2px(mContext, 4)}, DensityUtil.dip2px(mContext, 2));
        paint.setPathEffect(effects);
        tempCanvas.drawBitmap(photo, 0, 0, paint);
        tempCanvas.drawPath(mPath, paint);
        Matrix matrix = new Matrix();
        // Clears the dash settings so output is copied plainly; the next call sets them again.
        paint.reset();
        canvas.drawBitmap(output, matrix, paint);
    }

    /**
     * Closing joins the end of the stroke back to its start. Output and tempCanvas are replaced,
     * so later outline frames draw into this new bitmap.
     */
    public Bitmap createCutPhoto(int bW, int bH, Canvas canvas) {
        mPath.close();

        output = Bitmap.createBitmap(bW, bH, Config.ARGB_8888);
        tempCanvas = new Canvas(output);

        RectF srcRect = new RectF(0, 0, bW, bH);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        tempCanvas.drawPath(mPath, paint);
        // SRC_IN keeps photo pixels only where the white fill left alpha.
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
        tempCanvas.drawBitmap(photo, 0, 0, paint);
        paint.reset();
        canvas.drawBitmap(output, 0, 0, paint);

        return output;
    }

    public boolean isDrawLine() {
        return isDrawLine;
    }

    /**
     * Same compositing as createCutPhoto without drawing to the screen; a copy of the path is
     * stored so a later reset of mPath does not change the map entry.
     */
    public Bitmap getCutPhoto(int bW, int bH) {
        mPath.close();

        output = Bitmap.createBitmap(bW, bH, Config.ARGB_8888);
        tempCanvas = new Canvas(output);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        tempCanvas.drawPath(mPath, paint);
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
        tempCanvas.drawBitmap(photo, 0, 0, paint);
        paint.reset();

        DoubleExposureConstants.sPathMap.put(imageUrl, new Path(mPath));
        return output;
    }

    /**
     * Scale is 1 in both branches, so the path is unchanged and the result is resized to exactly
     * the photo's size.
     */
    public Bitmap getCutBitmap(int bW, int bH) {
        mPath.close();
        output = Bitmap.createBitmap(bW, bH, Config.ARGB_8888);
        tempCanvas = new Canvas(output);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        tempCanvas.drawPath(mPath, paint);
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));

        int cutWidth = photo.getWidth();
        int cutHigth = photo.getHeight();
        float scaleWidth = 1;
        float scaleHeight = 1;

        float scale = cutWidth < cutHigth ? scaleHeight : scaleWidth;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale, 0, 0);
        mPath.transform(matrix);

        tempCanvas.drawBitmap(photo, 0, 0, paint);
        paint.reset();

        cutWidth = (int) Math.floor(cutWidth * scale);
        cutHigth = (int) Math.floor(cutHigth * scale);
        Bitmap result = Bitmap.createScaledBitmap(output, cutWidth, cutHigth, true);

        DoubleExposureConstants.sPathMap.put(imageUrl, new Path(mPath));
        return result;
    }

    /**
     * Portrait photos scale by SPAHEIGHT over height, others by SPAWIDTH over width; with a
     * 500x1000 photo and a SPAHEIGHT of 2000, scale is 2 and the result is 1000x2000.
     */
    public Bitmap getCutPhotoNew(int bW, int bH) {
        mPath.close();
        output = Bitmap.createBitmap(bW, bH, Config.ARGB_8888);
        tempCanvas = new Canvas(output);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        tempCanvas.drawPath(mPath, paint);
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));

        int cutWidth = photo.getWidth();
        int cutHigth = photo.getHeight();
        float scaleWidth = (float) DoubleExposureConstants.SPAWIDTH / cutWidth;
        float scaleHeight = (float) DoubleExposureConstants.SPAHEIGHT / cutHigth;

        float scale = cutWidth < cutHigth ? scaleHeight : scaleWidth;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale, 0, 0);
        // The mask was already drawn with the unscaled path, so this only affects mPath itself and
        // the stored copy, which end up in scaled coordinates.
        mPath.transform(matrix);

        tempCanvas.drawBitmap(photo, 0, 0, paint);
        paint.reset();

        cutWidth = (int) Math.floor(cutWidth * scale);
        cutHigth = (int) Math.floor(cutHigth * scale);
        Bitmap result = Bitmap.createScaledBitmap(output, cutWidth, cutHigth, true);

        DoubleExposureConstants.sPathMap.put(imageUrl, new Path(mPath));
        return result;
    }

    /**
     * Ignores the parent's constraints so the view matches the bitmap and touch coordinates map
     * one to one onto its pixels.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(photo.getWidth(), photo.getHeight());
    }
}
