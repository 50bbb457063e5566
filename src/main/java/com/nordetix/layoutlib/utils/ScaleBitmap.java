/*
 * Loads images as bitmaps bounded by a target pixel size. The two path-based methods decode the
 * file through RCImageUtils, passing the target as both bounds along with the angle read from the
 * same file. They then rescale so the longer side matches the target. The resource method instead
 * picks a power-of-two sample size from the resource's header before decoding.
 */
package com.nordetix.layoutlib.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.nordetix.moreapp.util.RCImageUtils;

public class ScaleBitmap {
    /**
     * Scales the decoded image, up or down, so its longer side equals windowwidth; a 400x300
     * result with windowwidth 800 gives scale 2 and 800x600. Returns null when decoding fails.
     */
    public static Bitmap getWindowWidthBitmap(String path, int windowwidth) {
        Bitmap bitmap = null;
        int orientation = RCImageUtils.getImageAngle(path);
        int width, height, newWidth;
        newWidth = windowwidth;
        bitmap = RCImageUtils.decodeSampledBitmapFromFile(path, newWidth, newWidth, orientation);
        if (bitmap == null) {
            return null;
        }
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newWidth / height;
        float scale = 1;
        // A square image takes the width ratio, which equals the height ratio there.
        if (width >= height) {
            scale = scaleWidth;
        } else {
            scale = scaleHeight;
        }
        int cliWidth;
        int cliHeight;
        // Math.ceil rounds each side up, so a fractional size never loses a pixel.
        cliWidth = (int) Math.ceil(width * (scale));
        cliHeight = (int) Math.ceil(height * (scale));
        bitmap = Bitmap.createScaledBitmap(bitmap, cliWidth, cliHeight, true);
        return bitmap;
    }

    /**
     * Like getWindowWidthBitmap but only shrinks: 1600x1200 with maxwidth 800 becomes 800x600,
     * while 600x400 comes back unscaled.
     */
    public static Bitmap getMaxWidthBitmap(String path, int maxwidth) {
        Bitmap bitmap = null;
        int orientation = RCImageUtils.getImageAngle(path);
        int width, height, newWidth;
        newWidth = maxwidth;
        bitmap = RCImageUtils.decodeSampledBitmapFromFile(path, newWidth, newWidth, orientation);
        if (bitmap == null) {
            return null;
        }
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newWidth / height;
        float scale = 1;
        // Both ratios at or above 1 mean neither side exceeds maxwidth, so the decoded bitmap is
        // returned unchanged.
        if (!(scaleWidth < 1) && !(scaleHeight < 1)) {
            return bitmap;
        }
        if (width >= height) {
            scale = scaleWidth;
        } else {
            scale = scaleHeight;
        }
        int cliWidth;
        int cliHeight;
        cliWidth = (int) Math.ceil(width * (scale));
        cliHeight = (int) Math.ceil(height * (scale));
        bitmap = Bitmap.createScaledBitmap(bitmap, cliWidth, cliHeight, true);
        return bitmap;
    }

    public static Bitmap getResourceBitmap(Resources res, int id, int maxsize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only pass fills outWidth and outHeight without allocating pixels, so the sample
        // size is known before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, id, options);
        int inSampleSize = 1;
        // Calculate inSampleSize
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > maxsize || width > maxsize) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Doubles the sample size while both half-sides still reach maxsize. For 4000x3000 and
            // maxsize 500, the halves are 2000x1500 and it stops at 4, decoding about 1000x750, so
            // both sides stay at or above maxsize.
            while ((halfHeight / inSampleSize) >= maxsize && (halfWidth / inSampleSize) >= maxsize) {
                inSampleSize *= 2;
            }
        }
        options.inSampleSize = inSampleSize;
        // Must be reset, or the second decode would again return only bounds.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, id, options);
    }
}
