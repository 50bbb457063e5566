/*
 * Draws the cover bitmap named by configData over the canvas. It is loaded once in the constructor
 * and recycled by clearData. The fit is the same top-left anchored cover scale used by
 * OperateType1, recomputed from the canvas size on every draw.
 */
package com.nordetix.photopiplib.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.nordetix.photopiplib.bean.ConfigData;
import com.nordetix.photopiplib.utils.ConfigUtil;
import com.nordetix.layoutlib.utils.LogUtil;

public class OperateType3 extends OperateBase{

	private Bitmap drawCoverBimap = null;
	private Matrix matrix;
	private Paint paint;
	
	public OperateType3(Context context,String dirName, ConfigData configData, boolean isDownload) {
        super(context,dirName, configData, isDownload);
        initData();
    }
	
	public void initData() {
		matrix = new Matrix();
		paint = new Paint();
		paint.setAntiAlias(true);
		drawCoverBimap = loadCoverBitmap(configData.getCoverName(), isDownload);
	}
	
	public void draw(Canvas canvas) {
		if (drawCoverBimap != null) {
			int width = canvas.getWidth();
			int height = canvas.getHeight();
			int drawBimapWidth = drawCoverBimap.getWidth();
			int drawBimapHeight = drawCoverBimap.getHeight();
			
			matrix.reset();
			// Casting both operands keeps the ratios fractional, and picking the larger one fills
			// both dimensions. Example: a 1080x1080 canvas and a 540x720 cover give 2.0 and 1.5,
			// so scale is 2.0 and the cover becomes 1080x1440, with its lower 360 rows below the
			// canvas.
			float scalew = (float)width/(float)drawBimapWidth;
			float scaleh = (float)height/(float)drawBimapHeight;
			float scale = 1;
			if (scalew > scaleh) {
				scale = scalew;
			} else {
				scale = scaleh;
			}
			LogUtil.e("scale====" + scale);
			matrix.postScale(scale, scale);
			canvas.drawBitmap(drawCoverBimap, matrix, paint);
		}
	};
	
	public String getType() {
		return Types.OPERATETYPE3;
	}
	
	@Override
	public void clearData() {
		if (drawCoverBimap != null) {
			drawCoverBimap.recycle();
			drawCoverBimap = null;
		}
		
	}
	
	private Bitmap loadCoverBitmap(String imgPath, boolean isDownload) {
		return ConfigUtil.loadBitmap(context, dirName,imgPath, isDownload);
	}
}
