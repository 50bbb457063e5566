/*
 * Keeps a working copy of an image matrix and applies gesture steps (pan, scale, rotate) to it.
 * After each step it re-maps the bitmap's centre into view space, and for every step but rotate it
 * also re-maps the bitmap bounds into the public dst rectangle. The mapped centre is the pivot for
 * later scale and rotate calls, so each change must refresh it. Callers read the result through
 * getMatrix and dst.
 */
package com.nordetix.mirrorgrid.nocrop.jigsaw.utils;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

public class MatrixImageGestureOperationHelper {

    private Matrix mMatrixOp;
    private Matrix mMatrixSrc;

    private float[] mBitmapCenterPointSrc;
    private float[] mBitmapCenterPointDst;
    private float[] mRectCenterPointSrc;
    private float[] mRectCenterPointDst;
    private RectF src;
    public RectF dst;

    /**
     * update operation matrix
     * @param matrixSrc
     * @param bitmapWidth
     * @param bitmapHeight
     */
    public MatrixImageGestureOperationHelper(Matrix matrixSrc, int bitmapWidth, int bitmapHeight) {
        mMatrixSrc = matrixSrc;
        // Works on a copy, so gestures leave the caller's matrixSrc unchanged.
        mMatrixOp = new Matrix(mMatrixSrc);
        mBitmapCenterPointSrc = new float[] { bitmapWidth / 2.0F, bitmapHeight / 2.0F };
        mBitmapCenterPointDst = mBitmapCenterPointSrc.clone();
        mMatrixOp.mapPoints(mBitmapCenterPointDst, mBitmapCenterPointSrc);
        src = new RectF(0, 0, bitmapWidth, bitmapHeight);
        dst = new RectF(src);
        mMatrixOp.mapRect(dst, src);
    }
    /**
     * update operation matrix
     * @param matrixSrc
     * @param bitmapWidth
     * @param bitmapHeight
     * @param clipRect
     */
    public MatrixImageGestureOperationHelper(Matrix matrixSrc, int bitmapWidth, int bitmapHeight,Rect clipRect) {
        mMatrixSrc = matrixSrc;
        mMatrixOp = new Matrix(mMatrixSrc);
        mBitmapCenterPointSrc = new float[] { bitmapWidth / 2.0F, bitmapHeight / 2.0F };
        mBitmapCenterPointDst = mBitmapCenterPointSrc.clone();
        mMatrixOp.mapPoints(mBitmapCenterPointDst, mBitmapCenterPointSrc);
        
        // The clip centre is never mapped through the matrix, so it stays a fixed pivot in the
        // clip's own coordinates. The three-argument constructor leaves these arrays null, so only
        // helpers built with a clip rect may call scaleInCenterBlock.
        mRectCenterPointSrc = new float[]{clipRect.width()/2.0F,clipRect.height()/2.0F };
        mRectCenterPointDst = mRectCenterPointSrc.clone();
        
        src = new RectF(0, 0,   bitmapWidth,bitmapHeight);
        dst = new RectF(src);
        mMatrixOp.mapRect(dst, src);
        System.out.println("image dst.left"+dst.left);
        
    }

    /**
     * translate the matrix op
     * @param x
     * @param y
     */
    public void translate(float x, float y) {
        mMatrixOp.postTranslate(x, y);
        mMatrixOp.mapPoints(mBitmapCenterPointDst, mBitmapCenterPointSrc);
        mMatrixOp.mapRect(dst, src);
    }

    public void scale(float sx, float sy) {
        // Pivots on the current on-screen bitmap centre: with the centre at (100,50) and sx=2,
        // that point stays put while the image doubles around it.
        mMatrixOp.postScale(sx, sy, mBitmapCenterPointDst[0], mBitmapCenterPointDst[1]);
        mMatrixOp.mapPoints(mBitmapCenterPointDst, mBitmapCenterPointSrc);
        mMatrixOp.mapRect(dst, src);
    }

    public void setMatrix(Matrix matrix) {
        mMatrixOp.set(matrix);
        mMatrixOp.mapRect(dst, src);
    }

	/**
	 * 针对矩形框进行图片内容的缩放
	 * @param sx
	 * @param sy
	 */
	public void scaleInCenterBlock(float sx,float sy){
        mMatrixOp.postScale(sx, sy,  mRectCenterPointDst[0], mRectCenterPointDst[1]);
        mMatrixOp.mapPoints(mBitmapCenterPointDst, mBitmapCenterPointSrc);
        mMatrixOp.mapRect(dst, src);
	}
	
    public void rotate(float rotate) {
        // Only the centre is re-mapped here, so dst keeps the bounds from the previous translate,
        // scale or setMatrix call.
        mMatrixOp.postRotate(rotate, mBitmapCenterPointDst[0], mBitmapCenterPointDst[1]);
        mMatrixOp.mapPoints(mBitmapCenterPointDst, mBitmapCenterPointSrc);
    }

    public Matrix getMatrix() {
        // Returns the live matrix rather than a copy, so edits by the caller change this helper's
        // state.
        return mMatrixOp;
    }
    
    /**
     * change image just updates the image center, the matrix is kept
     * @param imageW
     * @param imageH
     */
    public void changeImageOnly(int imageW,int imageH){
        // Sets a new pivot for later scale and rotate calls; src and dst keep the earlier bitmap
        // size.
        mBitmapCenterPointSrc = new float[]{imageW/2.0F,imageH/2.0F};
        mBitmapCenterPointDst = mBitmapCenterPointSrc.clone();
        mMatrixOp.mapPoints(mBitmapCenterPointDst,mBitmapCenterPointSrc);
    }
}
