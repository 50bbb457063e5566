/*
 * Displays the crop passed to drawMagnifier, scaled to a 92dp square and drawn 4dp in from the
 * top-left, framed by a white square outline in a view that always measures 100dp square.
 */
package com.nordetix.doubleexposurelib.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.nordetix.layoutlib.utils.DensityUtil;

public class Magnifier extends View {

	private Bitmap magnified;
	private Paint paint;
	private Context mContext;
	private Paint rectPaint;

	/**
	 * Square along the view's own edges; the 8dp stroke is centred on it, so the inner 4dp covers
	 * the margin left around the image.
	 */
	private Path rectPath;

	public Magnifier(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		rectPath = new Path();
		rectPath.moveTo(0, 0);
		rectPath.lineTo(DensityUtil.dip2px(mContext, 100), 0);
		rectPath.lineTo(DensityUtil.dip2px(mContext, 100),
				DensityUtil.dip2px(mContext, 100));
		rectPath.lineTo(0, DensityUtil.dip2px(mContext, 100));
		rectPath.close();
		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.STROKE);
		rectPaint.setColor(Color.WHITE);
		rectPaint.setStrokeWidth(DensityUtil.dip2px(mContext, 8));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until the first crop arrives.
		if (magnified != null) {
			canvas.drawBitmap(magnified, DensityUtil.dip2px(mContext, 4),
					DensityUtil.dip2px(mContext, 4), paint);
			canvas.drawPath(rectPath, rectPaint);
		}
	}

	/**
	 * Non-square crops, such as edge-clamped windows, are stretched to the square.
	 */
	public void drawMagnifier(Bitmap magnifier) {
		magnified = Bitmap.createScaledBitmap(magnifier,
				DensityUtil.dip2px(mContext, 92),
				DensityUtil.dip2px(mContext, 92), true);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(DensityUtil.dip2px(mContext, 100),
				DensityUtil.dip2px(mContext, 100));
	}
}
