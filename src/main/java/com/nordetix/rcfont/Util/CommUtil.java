package com.nordetix.rcfont.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;

import com.nordetix.rcfont.Constants;
import com.nordetix.rcfont.activity.TextEditActivity;
import com.nordetix.rcfont.widget.LargeWatermarkLayout;
import com.nordetix.rcfont.widget.MagicTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CommUtil {

	/** The text, colour, alignment, font and sizes a text view shows, as a TextEditActivity takes them. */
	public static TextEditActivity.TextStickerInfo getTextStickerInfo(MagicTextView textView) {
		TextEditActivity.TextStickerInfo info = new TextEditActivity.TextStickerInfo();
		info.text = textView.getText().toString();
		info.textColor = textView.getCurrentTextColor();
		int horizontal = textView.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
		info.gravity = horizontal == Gravity.CENTER_HORIZONTAL ? Gravity.CENTER : horizontal;
		info.fontName = textView.getFontName();
		info.fontPath = textView.getFontPath();
		info.fontSize = textView.getFontSize();
		info.textW = textView.getTextW();
		return info;
	}

	public static Bitmap zoomImage(Bitmap bitmap, int newWidth, int newHeight) {
		return LargeWatermarkLayout.zoomImage(bitmap, newWidth, newHeight);
	}

	/** The path of a file in a font folder, given as "folder/file" under Constants.TEXT_UNZIP_DIR. */
	public static String getTextFontPath(String relativePath) {
		return Constants.TEXT_UNZIP_DIR + File.separator + relativePath;
	}

	/** Copies the files of an assets folder into destDir (which ends with a separator). */
	public static void copyAssets(Context context, String assetDir, String destDir) {
		try {
			new File(destDir).mkdirs();
			for (String name : context.getAssets().list(assetDir)) {
				InputStream in = context.getAssets().open(assetDir + "/" + name);
				OutputStream out = new FileOutputStream(destDir + name);
				byte[] buffer = new byte[4096];
				for (int len; (len = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, len);
				}
				out.close();
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
