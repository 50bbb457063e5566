package com.nordetix.layoutlib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.nordetix.layoutlib.ConstantLayoutLib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class ConfigUtil {

	private static HashMap<String, String> configCache = new HashMap<String, String>();

	public final static String getDrawData(Context mContext,
			String nativeFolder, boolean isNativeExist, boolean isEncrypted)
			throws Exception {
		String configFormat = "com_nordetix_drawdata";
		String configString = "";
		if (TextUtils.isEmpty(configString)) {
			if (!isNativeExist) {
				if (TextUtils.isEmpty(nativeFolder)) {
					configString = loadFromAssetsFile(configFormat,
							mContext.getResources());
				} else {
					configString = loadFromAssetsFile(nativeFolder + "/"
							+ configFormat, mContext.getResources());
				}
			} else {
				String dataPath = null;
				dataPath = ConstantLayoutLib.ZIP_CACHE_DIR + "/" + nativeFolder
						+ "/" + configFormat;
				configString = FileUtil.readSdcardFile(dataPath);
				configCache.put(configFormat, configString);
			}
		}
		return configString;
	}

	/**
	 * Use this method to load drawable image from assets folder or sd cache
	 * 
	 * @param mContext
	 * @param nativeFolder
	 * @param drawableName
	 * @param isNativeExist
	 * @return
	 */
	public static Bitmap loadBitmap(Context mContext, String nativeFolder,
			String drawableName, boolean isNativeExist) {
		Bitmap b = null;
		if (!TextUtils.isEmpty(drawableName)) {
			if (!isNativeExist) {
				Resources resources = mContext.getResources();
				if (TextUtils.isEmpty(nativeFolder)) {
					b = loadFromAssetsImage(drawableName, resources);
				} else {
					b = loadFromAssetsImage(nativeFolder + "/" + drawableName,
							resources);
				}
			} else {
				String folderPath = ConstantLayoutLib.ZIP_CACHE_DIR + "/"
						+ nativeFolder + "/";
				String cacahPath = folderPath + drawableName;
				b = ScaleBitmap.getMaxWidthBitmap(cacahPath,
						ConstantLayoutLib.SPAWIDTH);
			}
		}

		return b;
	}

	/**
	 * get native resource ---- raw
	 * 
	 * @param mContext
	 * @param id
	 * @param is_downLoad_lab
	 * @return
	 * @throws java.io.IOException
	 */
	private static String loadRawSource(Context mContext, int id,
			boolean is_downLoad_lab) throws IOException {

		String source = "";
		InputStream in = mContext.getResources().openRawResource(id);
		if (!is_downLoad_lab)
			source = readInputStream(in);
		return source;

	}

	private static String readInputStream(InputStream in) throws IOException {

		StringBuilder sbShader = new StringBuilder();
		byte[] buffer = new byte[1024 * 10];
		int len = 0;
		while ((len = in.read(buffer)) != -1) {
			sbShader.append(new String(buffer, 0, len));
		}
		// 关闭输入输出流
		in.close();

		return sbShader.toString();
	}

	public static String loadFromAssetsFile(String fileName, Resources r) {
		String result = "";

		try {
			InputStream in = r.getAssets().open(fileName);

			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			int ch;
			while ((ch = in.read()) != -1) {
				outputStream.write(ch);
			}

			byte[] data2 = outputStream.toByteArray();
			outputStream.close();
			in.close();

			result = new String(data2, "UTF-8");
			result = result.replaceAll("\\r\\n", "\n");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static Bitmap loadFromAssetsImage(String imgName, Resources r) {

		Bitmap bitmap = null;

		try {
			InputStream in = r.getAssets().open(imgName);
			bitmap = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}
}
