package com.nordetix.rcfont.Util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.nordetix.rcfont.R;

/** The app's watermark on saved pictures. */
public class ImageWatermarkUtil {

	/** Whether saved pictures carry the watermark: nothing in the app takes it off, so they do. */
	public static boolean isNeedAddWatermark(Context context) {
		return true;
	}

	/** Writes the app's name in the picture's lower right corner. */
	public static void addWatermark(Context context, Canvas canvas) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setTextSize(canvas.getWidth() / 24f);
		paint.setShadowLayer(2, 1, 1, Color.BLACK);
		canvas.drawText(context.getString(R.string.app_name), canvas.getWidth() * 0.97f, canvas.getHeight() * 0.97f, paint);
	}
}
