/*
 * Reads values out of an android.graphics.Matrix by copying its nine entries into a new array; the
 * constants give each entry's index in that row-major 3x3 layout.
 */
package com.nordetix.doubleexposurelib.utils;

import android.graphics.Matrix;

public class MatrixUtils {
    public static final int SCALE_X = 0;
    public static final int SKEW_X = 1;
    public static final int TRANSLATE_X = 2;
    public static final int SCALE_Y = 3;
    public static final int SKEW_Y = 4;
    public static final int TRANSLATE_Y = 5;
    public static final int PERSPECTIVE_0 = 6;
    public static final int PERSPECTIVE_1 = 7;
    public static final int PERSPECTIVE_2 = 8;

    public static float[] getMatrixValues(Matrix matrix) {
        float[] matrixs = new float[9];
        matrix.getValues(matrixs);
        return matrixs;
    }

    /**
     * Copies all nine values only to return index 0, so each call allocates a new array.
     */
    public static float getMatrixScaleX(Matrix matrix) {
        return getMatrixValues(matrix)[SCALE_X];
    }
}
