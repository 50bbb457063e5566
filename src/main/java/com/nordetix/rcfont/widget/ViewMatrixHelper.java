/*
 * Accumulates translation, rotation and scale for a rectangle given by left, top, width and
 * height, and rebuilds an android Matrix after each nonzero change. The add methods update the
 * stored values and then call updateMatrix. updateMatrix translates, rotates and scales about the
 * rectangle's center, optionally snapping the angle to the nearest listed multiple of 90. Scale is
 * clamped between the min and max limits, and getMatrix hands out copies. The set and setter
 * methods do not rebuild the matrix, so their effect shows only after the next nonzero add call.
 */
package com.nordetix.rcfont.widget;

import android.graphics.Matrix;

/**
 * 用来处理视图矩阵运算的辅助类
 *
 */
public class ViewMatrixHelper {
    /**
     * 距离自动吸附角度多少度内，认为角度是相等的
     */
    private static final float DEFAULT_ADSORPTION_OFFSET = 5f;
    /**
     * 角度自动吸附开启，对应的需要吸附的角度列表
     */
    private float[] mAdsorptionAngles = new float[]{-270, -180, -90, 0, 90, 180, 270};
    /**
     * 是否开启角度自动吸附，默认是不开启的
     */
    private boolean isRotationAdsorption = false;
    /**
     * 横向最大的缩放度，默认无穷大
     */
    private float maxScaleX = Float.MAX_VALUE;
    /**
     * 纵向最大的缩放度，默认无穷大
     */
    private float maxScaleY = Float.MAX_VALUE;
    /**
     * 需要自动吸附的角度距离，默认在这个距离以内统一采用自动吸附角度
     */
    private float mAdsorptionAngleOffset = DEFAULT_ADSORPTION_OFFSET;
    /**
     * 横向最小的缩放度，默认为0
     */
    private float minScaleX;
    /**
     * 纵向最小的缩放度，默认为0
     */
    private float minScaleY;
    /**
     * 对应的矩阵
     */
    private Matrix matrix;
    /**
     * 对应的矩阵的横向缩放量
     */
    private float scaleX = 1f;
    /**
     * 对应的矩阵的纵向缩放量
     */
    private float scaleY = 1f;
    /**
     * 对应的横向平移数值
     */
    private float translateX;
    /**
     * 对应的纵向平移数值
     */
    private float translateY;
    /**
     * 用户输入的模块的角度
     */
    private float rotation;
    /**
     * 使用了自动吸附后的实际模块角度
     */
    private float rotationActual;
    /**
     * 对应是数值的宽度
     */
    private int width;
    /**
     * 对应数值的高度
     */
    private int height;
    /**
     * 对应数值的左侧偏移值
     */
    private float left;
    /**
     * 对应数值的顶端偏移值
     */
    private float top;

    /**
     * Starts with an identity matrix, scale 1, no translation or rotation, and minimum scales of
     * 0.
     */
    public ViewMatrixHelper(int left, int top, int width, int height) {
        matrix = new Matrix();
        this.width = width;
        this.left = left;
        this.top = top;
        this.height = height;
    }

    public void set(int left, int top, int width, int height) {
        this.width = width;
        this.left = left;
        this.top = top;
        this.height = height;
    }

    /**
     * 更新对应的矩阵
     */
    private void updateMatrix() {
        matrix.reset();
        // Float division keeps odd sizes exact: left 10 and width 101 give centerX 60.5.
        float centerX = left + width / 2f;
        float centerY = top + height / 2f;
        // 设置平移值
        matrix.setTranslate(translateX, translateY);
        // 设置旋转角度
        rotationActual = getActualRotationAngle();
        // Pre-concatenation makes the final matrix map a point by scaling first, then rotating
        // about the center, then translating.
        matrix.preRotate(rotationActual, centerX, centerY);
        // 设置缩放比例
        matrix.preScale(scaleX, scaleY, centerX, centerY);
    }

    private float getActualRotationAngle() {
        // Returns the first listed angle lying strictly within the offset of rotation. With offset
        // 5, 87 snaps to 90 but exactly 85 does not. An offset above 45 makes ranges overlap, and
        // the earlier list entry wins.
        float actualAngle = rotation;
        if (isRotationAdsorption) {
            for (float i : mAdsorptionAngles) {
                if (isBetween(rotation, i, mAdsorptionAngleOffset)) {
                    actualAngle = i;
                    break;
                }
            }
        }
        return actualAngle;
    }

    private boolean isBetween(float num, float numBase, float offset) {
        return num > numBase - offset && num < numBase + offset;
    }

    /**
     * 增加横纵向平移数值
     *
     * @param addTranslateX 横向平移数值
     * @param addTranslateY 纵向平移数值
     */
    public void addTranslate(float addTranslateX, float addTranslateY) {
        translateX += addTranslateX;
        translateY += addTranslateY;
        // Zero deltas skip the rebuild; the sums are unchanged anyway.
        if (addTranslateX != 0 || addTranslateY != 0) {
            updateMatrix();
        }
    }

    /**
     * 增加旋转角度
     *
     * @param addRotation 增加的角度值
     */
    public void addRotation(float addRotation) {
        rotation += addRotation;
        // One correction per call keeps rotation inside (-360, 360) while each step is smaller
        // than a full turn: 350 plus 20 gives 10.
        if (rotation >= 360) {
            rotation -= 360;
        } else if (rotation <= -360) {
            rotation += 360;
        }

        if (addRotation != 0) {
            updateMatrix();
        }
    }

    /**
     * 增加横纵缩放量
     *
     * @param addScaleX 横向增加的缩放量
     * @param addScaleY 纵向增加的缩放量
     */
    public void addScale(float addScaleX, float addScaleY) {
        // Scale is multiplicative: a factor of 1.1 on a scale of 2 gives 2.2, and a factor of 1
        // keeps it.
        float newScaleX = scaleX * addScaleX;
        float newScaleY = scaleY * addScaleY;
        // The maximum is checked first: with max 3, a scale of 2.5 times 1.5 gives 3.75, which
        // clamps to 3.
        if (newScaleX >= maxScaleX) {
            scaleX = maxScaleX;
        } else if (newScaleX <= minScaleX) {
            scaleX = minScaleX;
        } else {
            scaleX = newScaleX;
        }

        if (newScaleY >= maxScaleY) {
            scaleY = maxScaleY;
        } else if (newScaleY <= minScaleY) {
            scaleY = minScaleY;
        } else {
            scaleY = newScaleY;
        }

        if (addScaleX != 0 || addScaleY != 0) {
            updateMatrix();
        }
    }

    public Matrix getMatrix() {
        // Returns a copy, so callers cannot change the helper's own matrix.
        return new Matrix(matrix);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getTranslateX() {
        return translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getRotationActual() {
        // Set only by updateMatrix, so it stays 0 until the first nonzero change. It may differ
        // from getRotation while snapping is on.
        return rotationActual;
    }

    public float getRotation() {
        return rotation;
    }

    /**
     * 设置最大的缩放量
     *
     * @param maxScaleX 横向最大的缩放量
     * @param maxScaleY 纵向最大的缩放量
     */
    public void setMaxScale(float maxScaleX, float maxScaleY) {
        // The new limits apply at the next addScale; the current scale is not clamped now.
        this.maxScaleX = maxScaleX;
        this.maxScaleY = maxScaleY;
    }

    /**
     * 设置最小的缩放量
     *
     * @param minScaleX 横向最小的缩放量
     * @param minScaleY 纵向最小的缩放量
     */
    public void setMinScale(float minScaleX, float minScaleY) {
        this.minScaleX = minScaleX;
        this.minScaleY = minScaleY;
    }

    /**
     * 设置是否开启角度自动吸附功能
     *
     * @param rotationAdsorption       是否开启角度自动吸附功能
     * @param adsorptionAngleOffset 吸附的角度偏移量
     */
    public void setRotationAdsorption(boolean rotationAdsorption, float adsorptionAngleOffset) {
        // Changes apply at the next rebuild; the matrix is not recomputed here.
        isRotationAdsorption = rotationAdsorption;
        mAdsorptionAngleOffset = adsorptionAngleOffset;
    }

    /**
     * 设置是否开启角度自动吸附功能
     *
     * @param rotationAdsorption 是否开启角度自动吸附功能
     */
    public void setRotationAdsorption(boolean rotationAdsorption) {
        // Keeps the previous snap offset, which is 5 degrees unless changed.
        isRotationAdsorption = rotationAdsorption;
    }
}
