package com.nordetix.layoutlib.utils;

import android.text.TextUtils;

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
}
