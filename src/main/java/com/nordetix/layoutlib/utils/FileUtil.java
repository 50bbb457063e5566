package com.nordetix.layoutlib.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nordetix.moreapp.util.RCImageUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtil {

    /** Whether a template's zip has been unzipped into its folder at localPath. */
    public static boolean isResourceDownload(String localPath) {
        return !TextUtils.isEmpty(localPath) && new File(localPath).exists();
    }

    public static String readSdcardFile(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    public static void deleteFile(String path) {
        new File(path).delete();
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
