/*
 * Loads a fixed-name text data file and bitmaps, either from the APK assets or from
 * ConstantLayoutLib.ZIP_CACHE_DIR. A non-empty model string names the subfolder they are read
 * from. The asset helpers catch exceptions and return an empty string or null instead of throwing.
 */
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

/**
 * 读取配置文件工具类
 */
public class ConfigUtil  {
    /**
     * Written only on the download path, keyed by the fixed file name, so each read replaces the
     * previous model's entry.
     */
    private static HashMap<String, String> configCache = new HashMap<String, String>();

    public static final String getDrawData(Context context, String model, boolean isDownloadtype, boolean isEncry) throws Exception {
        String fileName = "com" + "_" + "nordetix" + "_" + "drawdata";

        String drawData = "";
        if (TextUtils.isEmpty(drawData)) {
            if (!isDownloadtype) {
                // An empty model reads the file from the assets root. Model "m1" reads
                // "m1/com_nordetix_drawdata".
                if (TextUtils.isEmpty(model)) {
                    drawData = loadFromAssetsFile(fileName, context.getResources());
                } else {
                    drawData = loadFromAssetsFile(model + "/" + fileName , context.getResources());
                }
            } else {
                // A downloaded copy is read from ZIP_CACHE_DIR/model/fileName, for example
                // ZIP_CACHE_DIR + "/m1/com_nordetix_drawdata".
                String drawName = ConstantLayoutLib.ZIP_CACHE_DIR + "/" + (model + "/" + fileName);
                drawData = FileUtil.readSdcardFile(drawName);
                configCache.put(fileName, drawData);
            }
        }
        return drawData;
    }


    public static Bitmap loadBitmap(Context mContext, String model, String source, boolean isSd) {
        Bitmap bitmap = null;
        // An empty source name returns null without touching assets or storage.
        if (!TextUtils.isEmpty(source)) {
            if (!isSd) {
                Resources re = mContext.getResources();
                if (TextUtils.isEmpty(model)) {

                    bitmap = loadFromAssetsImage(source, re);
                } else {
                    bitmap = loadFromAssetsImage(model + "/" + source, re);
                }
            } else {
                String savePath = ConstantLayoutLib.ZIP_CACHE_DIR +"/" + model + "/";
                String fullPath = savePath + source;
                // Files from the download directory are decoded through ScaleBitmap, with
                // ConstantLayoutLib.SPAWIDTH as the width argument.
                bitmap = ScaleBitmap.getMaxWidthBitmap(fullPath, ConstantLayoutLib.SPAWIDTH);
            }
        }

        return bitmap;
    }

    /**
     * Returns the raw resource's whole text when decodeKey is false, and an empty string when it
     * is true.
     */
    private static String loadRawSource(Context context, int id, boolean
            decodeKey) throws IOException {
        String data = "";

        InputStream in = context.getResources().openRawResource(id);
        if (!decodeKey)
            data = readInputStream(in);

        return data;
    }

    private static String readInputStream(InputStream in) throws IOException {
        StringBuilder sbShader = new StringBuilder();
        byte[] buf = new byte[10 * 1024];
        int len = 0;
        // Reads in 10 KB chunks until read returns -1, then closes the stream.
        while ((len = in.read(buf)) != -1) {
            sbShader.append(new String(buf, 0, len));
        }
        in.close();
        return sbShader.toString();
    }

    public static String loadFromAssetsFile(String fName, Resources re) {
        String result = "";
        try {
            InputStream in = re.getAssets().open(fName);
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            int ch;
            // Copies the asset one byte at a time so the whole content can be decoded as UTF-8 at
            // once.
            while ((ch = in.read()) != -1) {
                bytestream.write(ch);
            }
            byte[] data = bytestream.toByteArray();
            bytestream.close();
            in.close();
            result = new String(data, "UTF-8");
            // Turns Windows line endings into plain newlines.
            result = result.replaceAll("\\r\\n", "\n");
        } catch (Exception e) {
            // A missing asset or read failure leaves result as the empty string.
            e.printStackTrace();
        }
        return result;
    }

    public static Bitmap loadFromAssetsImage(String fName, Resources re) {

        Bitmap image = null;
        try {
            InputStream is = re.getAssets().open(fName);
            // decodeStream returns null for data it cannot decode, and a missing asset also ends
            // with null.
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return image;

    }

}
