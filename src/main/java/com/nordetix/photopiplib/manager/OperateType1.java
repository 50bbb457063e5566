/*
 * Draws one background bitmap scaled to cover the whole canvas. The constructor loads the bitmap
 * from configData's background name, and after clearData recycles it, draw does nothing.
 */
package com.nordetix.photopiplib.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.nordetix.photopiplib.bean.ConfigData;
import com.nordetix.photopiplib.utils.ConfigUtil;

public class OperateType1 extends OperateBase {

	private Bitmap drawBimap;
	private Matrix matrix;
	private Paint paint;
	private int  test = 1;

	public OperateType1(Context context, String dirName, ConfigData configData, boolean isDownload) {
		super(context, dirName, configData, isDownload);
		initData();
	}

	public void initData() {
		matrix = new Matrix();
		paint = new Paint();
		paint.setAntiAlias(true);
		drawBimap = loadBitmap(configData.getBgName(), isDownload);
	}

	public void draw(Canvas canvas) {
		
		if (drawBimap != null) {
			int width = canvas.getWidth();
			int height = canvas.getHeight();
			int drawBimapWidth = drawBimap.getWidth();
			int drawBimapHeight = drawBimap.getHeight();
			
			matrix.reset();
			
			// The larger ratio guarantees coverage. With no translation the image is anchored at
			// the top-left, so any overflow is cut off at the right or bottom. Example: a
			// 1080x1920 canvas and a 720x720 bitmap give ratios 1.5 and 2.667, so the image
			// becomes 1920 wide and spills 840 pixels past the right edge.
			float scale = 1;
			float scalew = (float)width / drawBimapWidth;
			float scaleh = (float)height / drawBimapHeight;
			if (scalew > scaleh) {
				scale = scalew;
			} else {
				scale = scaleh;
			}
			matrix.postScale(scale, scale);
			
			canvas.drawBitmap(drawBimap, matrix, paint);
		}
	}

	@Override
	public String getType() {
		return Types.OPERATETYPE1;
	}

	@Override
	public void clearData() {
		if (drawBimap != null) {
			drawBimap.recycle();
			drawBimap = null;
		}
	}

	public Bitmap loadBitmap(String imgPath, boolean isDownload) {
		return ConfigUtil.loadBitmap(context, dirName, imgPath, isDownload);
	}

}
