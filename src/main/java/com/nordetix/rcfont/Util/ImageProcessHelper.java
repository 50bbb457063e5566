package com.nordetix.rcfont.Util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.nordetix.layoutlib.utils.FileUtil;

import java.io.File;
import java.io.IOException;

public class ImageProcessHelper {

	/** Writes the bitmap to the file as a JPEG; false when it could not be written. */
	public static boolean saveImage(Bitmap bitmap, File file) {
		file.getParentFile().mkdirs();
		try {
			FileUtil.saveBitmap(bitmap, file.getPath());
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** What the view shows, drawn at its size. */
	public static Bitmap getViewBitmap(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
