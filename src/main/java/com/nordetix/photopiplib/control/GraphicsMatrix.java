package com.nordetix.photopiplib.control;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * 功能：Matrix矩阵，用于特效变换
 */
public class GraphicsMatrix {

    private Matrix mGraphicsMatrix;

    public GraphicsMatrix() {
        mGraphicsMatrix = new Matrix();
    }

    /**
     * <p>Title:initMatrix>
     * <p>Description:初始化矩阵
     * @param dx x方向的平移距离
     * @param dy y方向的平移距离
     */
    public void initMatrix(float dx, float dy) {
        mGraphicsMatrix.postTranslate(dx, dy);
    }

    /**
     * <p>Title:translate>
     * <p>Description:平移
     * @param deltaX x方向的变化量
     * @param deltaY y方向的变化量
     */
    public void translate(float deltaX, float deltaY) {
        mGraphicsMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * <p>Title:scale>
     * <p>Description:缩放
     * @param scaleValueX x方向缩放比例
     * @param scaleValueY y方向缩放比例
     * @param pivotX     缩放中心点
     * @param pivotY     缩放中心点
     */
    public void scale(float scaleValueX, float scaleValueY, float pivotX, float pivotY) {
        mGraphicsMatrix.postScale(scaleValueX, scaleValueY, pivotX, pivotY);
    }

    /**
     * <p>Title:rotate>
     * <p>Description:旋转
     * @param degree 角度
     * @param pivotX 旋转中心
     * @param pivotY 旋转中心
     */
    public void rotate(float degree, float pivotX, float pivotY) {
        mGraphicsMatrix.postRotate(degree, pivotX, pivotY);
    }

    /**
     * <p>Title:mapPoints>
     * <p>Description:通过矩阵变换，求得变换后的点
     * @param dstPs 映射之后的点集
     * @param srcPs 映射之前的点集
     */
    public void mapPoints(float[] dstPs, float[] srcPs) {
        mGraphicsMatrix.mapPoints(dstPs, srcPs);
    }

    /**
     * <p>Title:mapRect>
     * <p>Description:通过矩阵变换，求得变换后的矩形
     * @param dst 映射之后的矩形
     * @param src 映射之前的矩形
     */
    public void mapRect(RectF dst, RectF src) {
        mGraphicsMatrix.mapRect(dst, src);
    }
}
