/*
 * Decodes image files at a reduced sample size, with the angle read from the file passed to the
 * decoder, then resizes by the longer side. getWindowWidthBitmap always fits the longer side to
 * maxLength, enlarging if needed. getMaxWidthBitmap only shrinks images larger than maxLength.
 * getResourceBitmap decodes a resource at a power-of-two sample rate with no further scaling.
 */
package com.nordetix.photopiplib.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nordetix.moreapp.util.RCImageUtils;

public class ScaleBitmap {

    public static Bitmap getWindowWidthBitmap(String imagepath, int maxLength) {
        int degree = RCImageUtils.getImageAngle(imagepath);
        Bitmap matchingBitmap = null;
        Bitmap temp = RCImageUtils.decodeSampledBitmapFromFile(imagepath,
                maxLength, maxLength, degree);
        if (temp == null) {
            return matchingBitmap;
        }
        int originalWidth = temp.getWidth();
        int originalHeight = temp.getHeight();
        // Each ratio maps one side to maxLength; the longer side's ratio is used for both, so an
        // 800x600 image with maxLength 400 gets 0.5 and becomes 400x300. Square images use the
        // width ratio.
        float out_x = (float) maxLength / originalWidth;
        float out_y = (float) maxLength / originalHeight;
        float zoomH;
        if (originalWidth >= originalHeight) {
            zoomH = out_x;
        } else {
            zoomH = out_y;
        }
        // Math.ceil rounds the scaled sides up, so float error can leave a side one pixel over the
        // exact ratio.
        matchingBitmap = Bitmap.createScaledBitmap(temp,
                (int) Math.ceil(originalWidth * zoomH),
                (int) Math.ceil(originalHeight * zoomH), true);
        return matchingBitmap;
    }

    /**
     * 如果原图大于所需要的尺寸，则根据最大尺寸等比缩放；如果小于所需要的尺寸，则返回原尺寸
     */
    public static Bitmap getMaxWidthBitmap(String imagepath, int maxLength) {
        int degree = RCImageUtils.getImageAngle(imagepath);
        Bitmap matchingBitmap = null;
        Bitmap temp = RCImageUtils.decodeSampledBitmapFromFile(imagepath,
                maxLength, maxLength, degree);
        if (temp == null) {
            return matchingBitmap;
        }
        int originalWidth = temp.getWidth();
        int originalHeight = temp.getHeight();
        float out_x = (float) maxLength / originalWidth;
        float out_y = (float) maxLength / originalHeight;
        // Either side over the limit triggers scaling, but the longer side sets the ratio:
        // 1000x500 with maxLength 400 gives out_x 0.4 and out_y 0.8, so zoom 0.4 gives 400x200.
        if (out_x < 1 || out_y < 1) {// 当图片的宽或者高大于最大尺寸时，按图片的高和宽等比压缩
            float zoomH;
            if (originalWidth >= originalHeight) {
                zoomH = out_x;
            } else {
                zoomH = out_y;
            }
            matchingBitmap = Bitmap.createScaledBitmap(temp,
                    (int) Math.ceil(originalWidth * zoomH),
                    (int) Math.ceil(originalHeight * zoomH), true);
        } else {
            // Within the limit, the decoded bitmap is returned unchanged, not copied.
            matchingBitmap = temp;
        }
        return matchingBitmap;
    }

    public static Bitmap getResourceBitmap(Resources res, int resId,
            int maxLength) {
        // 按最大边长计算采样率
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass only fills outWidth and outHeight, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > maxLength || width > maxLength) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;

            // Doubles the rate only while both halved sides stay at or above maxLength, so the
            // result never falls below maxLength on either side: 4000x3000 with maxLength 1000
            // stops at 2, giving about 2000x1500.
            while (halfHeight / inSampleSize >= maxLength
                    && halfWidth / inSampleSize >= maxLength) {
                inSampleSize *= 2;
            }
        }

        options.inSampleSize = inSampleSize;
        // Second pass decodes the pixels at the chosen rate; images within maxLength keep rate 1.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
