package com.nordetix.rcfont.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

public class RcFontUtil {

	private static final HashMap<String, Typeface> TYPEFACES = new HashMap<>();

	/** Opens the album to pick a photo; the result comes back with requestCode. */
	public static void startAlbum(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/** The typeface of the font file at fontPath, loaded once; null when there is no font there. */
	public static synchronized Typeface loadTypeFaceByName(Context context, String fontName, String fontPath) {
		if (TextUtils.isEmpty(fontPath) || !new File(fontPath).isFile()) {
			return null;
		}
		Typeface typeface = TYPEFACES.get(fontPath);
		if (typeface == null) {
			try {
				typeface = Typeface.createFromFile(fontPath);
				TYPEFACES.put(fontPath, typeface);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		return typeface;
	}
}
