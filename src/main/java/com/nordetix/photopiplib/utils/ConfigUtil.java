/*
 * Loads the drawing-data text and images either from the APK assets or from an unpacked download
 * folder under ZIP_CACHE_DIR. The isDownload flag picks the source, and an optional folder name
 * prefixes the asset path. Downloaded images are passed through ScaleBitmap so their longer side
 * is capped. Both asset readers catch their own errors and return an empty string or null instead
 * of throwing.
 */
package com.nordetix.photopiplib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.nordetix.layoutlib.ConstantLayoutLib;
import com.nordetix.layoutlib.utils.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class ConfigUtil {

    /**
     * Written only by getDrawData on the download path, under the one fixed config name, so each
     * download read replaces the previous entry.
     */
    private static HashMap<String, String> configCache = new HashMap<String, String>();

    /**
     * 读取绘制数据配置
     */
    public final static String getDrawData(Context context,
                                           String dirName, boolean isDownload, boolean isEncrypt)
            throws Exception {
        String configName = "com_nordetix_drawdata";
        String data = "";
        // data has just been set to empty, so this branch always runs.
        if (TextUtils.isEmpty(data)) {
            if (!isDownload) {
                if (TextUtils.isEmpty(dirName)) {
                    data = loadFromAssetsFile(configName, context.getResources());
                } else {
                    data = loadFromAssetsFile(dirName + "/"
                            + configName, context.getResources());
                }
            } else {
                // Download path: ZIP_CACHE_DIR/dirName/com_nordetix_drawdata on storage, and the
                // text read is also stored in configCache.
                String fileName = ConstantLayoutLib.ZIP_CACHE_DIR + "/" + dirName + "/"
                        + configName;
                data = FileUtil.readSdcardFile(fileName);
                configCache.put(configName, data);
            }
        }

        return data;
    }

    /**
     * 加载图片
     */
    public static Bitmap loadBitmap(Context mContext, String fileRoot,
                                    String img, boolean isDownload) {
        Bitmap bitmap = null;
        // An empty or null image name skips loading and returns null.
        if (!TextUtils.isEmpty(img)) {
            if (!isDownload) {
                Resources resources = mContext.getResources();
                if (TextUtils.isEmpty(fileRoot)) {
                    bitmap = loadFromAssetsImage(img, resources);
                } else {
                    bitmap = loadFromAssetsImage(fileRoot + "/" + img,
                            resources);
                }
            } else {
                String dir = ConstantLayoutLib.ZIP_CACHE_DIR
                        + "/" + fileRoot + "/";
                String url = dir + img;
                // Downloaded images are decoded with their longer side capped at SPAWIDTH; smaller
                // images keep their size.
                bitmap = ScaleBitmap.getMaxWidthBitmap(url, ConstantLayoutLib.SPAWIDTH);
            }
        }
        return bitmap;
    }

    private static String loadRawSource(Context context, int rawId,
                                        boolean isEncrypt) throws IOException {
        String rawSource = "";
        InputStream in = context.getResources().openRawResource(rawId);
        // When isEncrypt is true the stream is opened but not read, and an empty string is
        // returned.
        if (!isEncrypt) {
            rawSource = readInputStream(in);
        }
        return rawSource;
    }

    private static String readInputStream(InputStream in) throws IOException {
        StringBuilder sbShader = new StringBuilder();
        byte[] buffer = new byte[1024 * 10];
        int len = 0;
        while (true) {
            // Reads up to 10 KB per pass and stops when read reports -1, then closes the stream.
            len = in.read(buffer);
            if (len == -1) {
                break;
            }
            sbShader.append(new String(buffer, 0, len));
        }
        in.close();

        return sbShader.toString();

    }

    /**
     * 从Assets中读取文本文件
     */
    public static String loadFromAssetsFile(String fileName, Resources re) {
        String result = "";
        try {
            InputStream in = re.getAssets().open(fileName);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int c = 0;
            // Copies one byte at a time into memory so the whole asset can be decoded in one go.
            while ((c = in.read()) != -1) {
                outputStream.write(c);
            }
            byte[] byteArray = outputStream.toByteArray();
            outputStream.close();
            in.close();
            result = new String(byteArray, "UTF-8");
            // Converts Windows line endings to \n, so "a\r\nb" becomes "a\nb".
            result = result.replaceAll("\\r\\n", "\n");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Bitmap loadFromAssetsImage(String imgName, Resources re) {
        Bitmap bitmap = null;
        try {
            InputStream in = re.getAssets().open(imgName);
            // decodeStream yields null for data it cannot decode, and so does a missing asset,
            // through the catch.
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
