/*
 * Draws a blurred copy of the first user photo as a background. Nothing is drawn until
 * setBlurBitmap loads the photo and blurs it with the current blurValue. setBlurValue then derives
 * the drawn bitmap again from the kept unblurred source, and draw centres the result and scales it
 * to cover the canvas.
 */
package com.nordetix.photopiplib.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.nordetix.layoutlib.ConstantLayoutLib;
import com.nordetix.photopiplib.bean.ConfigData;
import com.nordetix.photopiplib.utils.Blur;
import com.nordetix.photopiplib.utils.ConfigUtil;
import com.nordetix.photopiplib.utils.ScaleBitmap;

public class OperateType4 extends OperateBase{
	
	private Matrix matrix;
	private Paint paint;
	private Bitmap drawBimap;
	private Bitmap sourceBimap;
	/**
	 * Strength passed to Blur.fastblur: 10 until setBlurValue changes it, and 0 when no blur is
	 * applied.
	 */
	private int blurValue = 10;
	
	public OperateType4(Context context,String dirName, ConfigData configData, boolean isDownload) {
        super(context,dirName, configData, isDownload);
        initData();
    }

	@Override
	public void initData() {
		matrix = new Matrix();
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	@Override
	public void draw(Canvas canvas) {
		if (drawBimap != null) {
			int width = canvas.getWidth();
			int height = canvas.getHeight();
			int drawBimapWidth = drawBimap.getWidth();
			int drawBimapHeight = drawBimap.getHeight();
			
			matrix.reset();
			// Translating first puts the bitmap's centre at the canvas centre, and scaling about
			// that point keeps it there, so overflow is split evenly. Example: a 1080x1920 canvas
			// and a 540x540 bitmap give offset (270, 690), pivot (540, 960) and scale 3.556.
			int offsetx = (width - drawBimapWidth)/2;
			int offsety = (height - drawBimapHeight)/2;
			matrix.postTranslate(offsetx, offsety);
			
			float scale = 1;
			float scalew = (float)width / drawBimapWidth;
			float scaleh = (float)height / drawBimapHeight;
			if (scalew > scaleh) {
				scale = scalew;
			} else {
				scale = scaleh;
			}
			
			matrix.postScale(scale, scale, drawBimapWidth / 2 + offsetx,
					drawBimapHeight / 2 + offsety);
			
			canvas.drawBitmap(drawBimap, matrix, paint);
		}
	}

	@Override
	public String getType() {
		return Types.OPERATETYPE4;
	}
	
	/**
	 * Only imageUris[0] is used; a null or empty array leaves the current bitmaps unchanged.
	 */
	public void setBlurBitmap(String[] imageUris) {
            if (imageUris == null || imageUris.length == 0) {
                return;
            }
            sourceBimap = ScaleBitmap.getMaxWidthBitmap(imageUris[0], ConstantLayoutLib.SPAWIDTH);
            if (sourceBimap != null) {
                drawBimap = Blur.fastblur(context, sourceBimap, blurValue);
            }
	}
	
	public void setBlurValue(int value) {
		if (value > 0) {
			blurValue = value;
			drawBimap = Blur.fastblur(context, sourceBimap, blurValue);
		} else {
			// A zero or negative value shows the unblurred source directly, so drawBimap and
			// sourceBimap then refer to the same bitmap.
			blurValue = 0;
			drawBimap = sourceBimap;
		}
	}
	
	@Override
	public void clearData() {
		if (drawBimap != null) {
			drawBimap.recycle();
			drawBimap = null;
		}
		if (sourceBimap != null) {
			sourceBimap.recycle();
			sourceBimap = null;
		}
	}
	
	public Bitmap loadBitmap(String imgPath, boolean isDownload) {
		return ConfigUtil.loadBitmap(context, dirName,imgPath, isDownload);
	}
}
