/*
 * Computes where a bitmap lands inside a target rect, as either a destination Rect or a Matrix.
 * The Rect helpers pick one uniform scale, the smaller ratio to fit inside or the larger one to
 * cover, and center the result with truncated left and top and rounded-up right and bottom. The
 * Matrix helpers scale, translate into the rect, and then rotate around the image center's mapped
 * position, so the rotation does not move the picture off its spot.
 */
package com.nordetix.mirrorgrid.nocrop.jigsaw.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

public class ImageDstUtils {

    /**
     * get the matrix of the image, which no console image, and crop image make
     * it center inside
     * 
     * @param fitInRect
     *            the absolute rect.
     */
    public static Matrix getBitmapCenterInsideMatrix(Bitmap bitmap, Rect fitInRect, float rotation) {
        Rect rectCenterInside = getBitmapRectCenterInside(bitmap.getWidth(), bitmap.getHeight(), fitInRect.width(),
                fitInRect.height());
        float[] centerPointImage = new float[] { bitmap.getWidth() / 2.0F, bitmap.getHeight() / 2.0F };
        float[] centerPointImageDst = centerPointImage.clone();
        Matrix matrix = new Matrix();
        // The scale is read back from the rounded Rect width, so it can differ slightly from the
        // exact fit ratio.
        float scale = rectCenterInside.width() / (float) bitmap.getWidth();
        matrix.postScale(scale, scale);
        matrix.postTranslate(fitInRect.left + rectCenterInside.left, fitInRect.top + rectCenterInside.top);
        // Mapping the center after the scale and translate gives the pivot in destination
        // coordinates; rotating about the bitmap's own center would turn the image around the
        // wrong point.
        matrix.mapPoints(centerPointImageDst, centerPointImage);
        matrix.postRotate(rotation, centerPointImageDst[0], centerPointImageDst[1]);
        return matrix;
    }

    /**
     * get the wrap image rect scale in the view rect.
     */
    public static Rect getWrapBitmapRect(int bitmapW, int bitmapH, int viewW, int viewH) {
        float scaleW = viewW / (float) bitmapW;
        float scaleH = viewH / (float) bitmapH;
        // The larger ratio covers the view: for a 200x100 bitmap in a 100x100 view the scale is 1
        // and the rect is (-50, 0, 150, 100), overflowing on the left and right.
        float wrapBitmapScale = scaleW > scaleH ? scaleW : scaleH;
        float wrapBitmapRectWidth = bitmapW * wrapBitmapScale;
        float wrapBitmapRectHeight = bitmapH * wrapBitmapScale;
        int left = (int) ((viewW - wrapBitmapRectWidth) / 2);
        int top = (int) ((viewH - wrapBitmapRectHeight) / 2);
        int right = (int) Math.ceil(wrapBitmapRectWidth) + (int) Math.ceil((viewW - wrapBitmapRectWidth) / 2);
        int bottom = (int) Math.ceil(wrapBitmapRectHeight) + (int) Math.ceil((viewH - wrapBitmapRectHeight) / 2);
        return new Rect(left, top, right, bottom);
    }

    /**
     * get an image rect which fit a particular rect in the center of the rect.
     */
    public static Rect getBitmapRectCenterInside(int bitmapW, int bitmapH, int fitW, int fitH) {
        float scaleW = fitW / (float) bitmapW;
        float scaleH = fitH / (float) bitmapH;
        // The smaller ratio fits inside: a 200x100 bitmap in a 100x100 rect gives scale 0.5 and
        // the rect (0, 25, 100, 75).
        float fitScale = scaleW < scaleH ? scaleW : scaleH;
        float fitRectWidth = bitmapW * fitScale;
        float fitRectHeight = bitmapH * fitScale;

        int left = (int) ((fitW - fitRectWidth) / 2);
        int top = (int) ((fitH - fitRectHeight) / 2);
        int right = (int) Math.ceil(fitRectWidth) + (int) Math.ceil((fitW - fitRectWidth) / 2);
        int bottom = (int) Math.ceil(fitRectHeight) + (int) Math.ceil((fitH - fitRectHeight) / 2);
        return new Rect(left, top, right, bottom);
    }

    /**
     * center fill the particular rect,no console edges.
     */
    public static Matrix getBitmapCenterFillMatrix(Bitmap bitmap, Rect fitInRect, float rotation) {

        float[] centerPointImage = new float[] { bitmap.getWidth() / 2.0F, bitmap.getHeight() / 2.0F };
        float[] centerPointImageDst = centerPointImage.clone();
        Matrix matrix = new Matrix();
        float scaleImage2RectW = fitInRect.width() / (float) bitmap.getWidth();
        float scaleImage2RectH = fitInRect.height() / (float) bitmap.getHeight();
        float scale = 0;
        float dx = 0;
        float dy = 0;
        // The larger ratio wins, and the overflowing axis gets a negative centering offset; only
        // the rect's size is used, so the image is placed relative to (0, 0), not to the rect's
        // left and top.
        if (scaleImage2RectW > scaleImage2RectH) {
            scale = scaleImage2RectW;
            dy = (fitInRect.height() - (bitmap.getHeight() * scale)) / 2;
        } else {
            scale = scaleImage2RectH;
            dx = (fitInRect.width() - (bitmap.getWidth() * scale)) / 2;
        }
        matrix.postScale(scale, scale, 0, 0);
        matrix.postTranslate(dx, dy);
        matrix.mapPoints(centerPointImageDst, centerPointImage);
        matrix.postRotate(rotation, centerPointImageDst[0], centerPointImageDst[1]);
        return matrix;
    }


    /**
     * get the wrap image in the view scale. this method wrap the image rect
     * according to both width and height.
     */
    public static Matrix getWrapBitmapMatrix(Bitmap bitmap, Rect fitInRect, float rotation) {
        Rect rectCenterInside = getWrapBitmapRect(bitmap.getWidth(), bitmap.getHeight(), fitInRect.width(),
                fitInRect.height());
        float[] centerPointImage = new float[] { bitmap.getWidth() / 2.0F, bitmap.getHeight() / 2.0F };
        float[] centerPointImageDst = centerPointImage.clone();
        Matrix matrix = new Matrix();
        // The ratios come from the rounded cover rect and the larger one is kept, which matches
        // the cover scale of getWrapBitmapRect.
        float scaleW = (float) rectCenterInside.height() / bitmap.getHeight();
        float scaleH = (float) rectCenterInside.width() / bitmap.getWidth();
        float wrapBitmapScale = scaleW > scaleH ? scaleW : scaleH;
        matrix.postScale(wrapBitmapScale, wrapBitmapScale);
        matrix.postTranslate(fitInRect.left + rectCenterInside.left, fitInRect.top + rectCenterInside.top);
        matrix.mapPoints(centerPointImageDst, centerPointImage);
        matrix.postRotate(rotation, centerPointImageDst[0], centerPointImageDst[1]);
        return matrix;
    }


}
