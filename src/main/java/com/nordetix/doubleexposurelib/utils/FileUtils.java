/*
 * Builds a path for a new camera photo, named from the current time in milliseconds with a .png
 * suffix; the photo file itself is not created here.
 */
package com.nordetix.doubleexposurelib.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {
    public static File generateCameraPhotoFile(Context context) {
        File filePhoto;
        File cameraFolder = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM);
        // If the public DCIM folder is missing, a DCIM folder under the library's default save
        // directory is used instead and created when absent.
        if (cameraFolder.exists()) {
            filePhoto = new File(cameraFolder, System.currentTimeMillis()+".png");
        } else {
            File parentFolder = DoubleExposureUtils.getDefaultImageSaveDir(context);
            cameraFolder = new File(parentFolder, "DCIM");
            if (!cameraFolder.exists()) {
                cameraFolder.mkdirs();
            }
            filePhoto = new File(cameraFolder, System.currentTimeMillis()+".png");
        }
        return filePhoto;
    }
}
