package com.nordetix.layoutlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.nordetix.moreapp.util.RCImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /** Whether a template's zip has been unzipped into its folder at localPath. */
    public static boolean isResourceDownload(String localPath) {
        return !TextUtils.isEmpty(localPath) && new File(localPath).exists();
    }

    /** The UTF-8 text of the file at an assets://, file:// or plain path. */
    public static String readSdcardFile(String path) throws IOException {
        InputStream in = readFileDataStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int len; (len = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    private static Context sContext;

    /** Keeps the application context, through which assets:// paths are read. */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void createFolder(String path) {
        new File(path).mkdirs();
    }

    /** Writes the bitmap to path as a JPEG. */
    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } finally {
            out.close();
        }
    }

    /** Deletes the files in the folder; the folder stays. */
    public static void deleteFolderContent(String path) {
        File[] files = new File(path).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    /** Opens the file at an assets://, file:// or plain path. */
    public static InputStream readFileDataStream(String path) throws IOException {
        if (path.startsWith("assets://")) {
            return sContext.getAssets().open(path.substring("assets://".length()));
        }
        return new FileInputStream(path.startsWith("file://") ? path.substring("file://".length()) : path);
    }

    /** The UTF-8 text of the file at an assets://, file:// or plain path, or null when it can't be read. */
    public static String readJsonFile(String path) {
        try {
            return readSdcardFile(path);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T jsonToBean(String json, Class<T> beanClass) {
        return GsonUtil.jsonToBean(json, beanClass);
    }

    public static boolean isExternalStorageMounted() {
        return FileSystemUtil.isExternalStorageMounted();
    }

    /** The file path of a picture the album handed back. */
    public static String getRealAlbumFilePath(Uri uri, Context context) {
        return RCImageUtils.getRealPath(context, uri);
    }

    /** Whether there is no file there. */
    public static boolean isFileEmpty(File file) {
        return file == null || !file.exists();
    }
}
