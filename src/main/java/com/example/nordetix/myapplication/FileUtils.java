/*
 * Gives timestamped temp JPEG paths in Constants.TEMP_DIR, marking it .nomedia on load.
 */
package com.example.nordetix.myapplication;

import java.io.File;

public class FileUtils {
    static {
        Constants.createNoMediaFile(Constants.TEMP_DIR);
    }

    public static File getTempFile() {
        return new File(Constants.TEMP_DIR, System.currentTimeMillis() + ".jpg");
    }
}
