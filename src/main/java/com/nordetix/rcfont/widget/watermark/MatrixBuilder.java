/*
 * Builds Matrix objects that fit a bitmap centred in an image view, or mirror it horizontally or
 * vertically about its own frame. The constructor computes one uniform scale, and every matrix
 * ends with that scale plus the same centring offset. The two mirror flags persist between calls
 * and each mirror call flips one of them, so the result depends on the order of earlier calls. A
 * rotation set to exactly 90 or 270 makes horizontal and vertical requests trade places.
 */
package com.nordetix.rcfont.widget.watermark;

import android.graphics.Camera;
import android.graphics.Matrix;

public class MatrixBuilder {
	
	private int imageViewWidth;
	private int imageViewHeight;
	private int bitmapWidth;
	private int bitmapHeight;
	private float imageScale;
	private boolean isMirrorHored = false;  //记录镜像水平垂直实际方向
	private boolean isMirrorVered = false;
	private float rotation = 0;
	public MatrixBuilder(int imageViewWidth, int imageViewHeight,
			int bitmapWidth, int bitmapHeight) {
		super();
		this.imageViewWidth = imageViewWidth;
		this.imageViewHeight = imageViewHeight;
		this.bitmapWidth = bitmapWidth;
		this.bitmapHeight = bitmapHeight;
		initImageScale();
	}
	
	/**
	 * Takes the smaller ratio so the whole bitmap fits, e.g. view 1000x500 and bitmap 200x200 give
	 * 5 and 2.5, so 2.5.
	 */
	private void initImageScale(){
		float hScale = imageViewWidth / (float) bitmapWidth;
		float vScale = imageViewHeight / (float) bitmapHeight;
		imageScale = hScale < vScale ? hScale : vScale;
	}
	
	public Matrix getFitCenterMatrix(){  //默认矩阵
		Matrix matrix = new Matrix();
		matrix.postScale(imageScale, imageScale);
		// Splits the leftover space evenly; with the example above, transX = (1000 - 500) / 2 =
		// 250 and transY = 0.
		float transX = (imageViewWidth - bitmapWidth * imageScale) / 2;
		float transY = (imageViewHeight - bitmapHeight * imageScale) / 2;
		matrix.postTranslate(transX, transY);
		return matrix;
	}
	
	//镜像变换矩阵
	public Matrix getMirrorHorMatrix(){
		Matrix matrix = null;
		// At 90 or 270 degrees the on-screen axes are swapped, so the other axis is flipped.
		if(isNeedChangeMirrorMode()){
			matrix = buildMirrorVerMatrix();
		}else{
			matrix = buildMirrorHorMatrix();
		}
		return matrix;
	}
	
	//镜像变换矩阵
	public Matrix getMirrorVerMatrix(){
		Matrix matrix = null;
		if(isNeedChangeMirrorMode()){
			matrix = buildMirrorHorMatrix();
		}else{
			matrix = buildMirrorVerMatrix();
		}
		return matrix;
	}
	
	private Matrix buildMirrorHorMatrix(){
		Camera camera = new Camera();
		int transX =0;
		int transY =0;
		float y45 = 0f;
		float y  = 0f;
		if(isMirrorVered){
			y = 180f;
			transY = -bitmapHeight;
		
		}
		 // Toggles before building, so consecutive calls alternate between mirrored and normal;
		 // the vertical flag is only read here.
		 isMirrorHored = !isMirrorHored;
		if(isMirrorHored){
			y45 = 180f;
			transX = bitmapWidth;
		}
		camera.translate(transX, transY, 0);  //围绕原点旋转后再对准镜框
		camera.rotate(y, y45, 0);
		Matrix matrix = new Matrix();      
		camera.getMatrix(matrix);
		matrix.postScale(imageScale, imageScale);
		float transX2 = (imageViewWidth - bitmapWidth * imageScale) / 2;
		float transY2 = (imageViewHeight - bitmapHeight * imageScale) / 2;
		matrix.postTranslate(transX2, transY2);
		return matrix;
	}
	
	private Matrix buildMirrorVerMatrix(){
		Camera camera = new Camera();
		int transX =0;
		int transY =0;
		float y45 = 0f;
		float y  = 0f;
		// Mirror of the horizontal builder: toggles the vertical flag and only reads the
		// horizontal one, so both flips stay combined in the result.
		isMirrorVered = !isMirrorVered;
		if(isMirrorVered){
			y = 180f;
			transY = -bitmapHeight;
		}
		if(isMirrorHored){
			y45 = 180f;
			transX = bitmapWidth;
		}
		camera.translate(transX, transY, 0);  //围绕原点旋转后再对准镜框
		camera.rotate(y, y45, 0);
		Matrix matrix = new Matrix();      
		camera.getMatrix(matrix);
		matrix.postScale(imageScale, imageScale);
		float transX2 = (imageViewWidth - bitmapWidth * imageScale) / 2;
		float transY2 = (imageViewHeight - bitmapHeight * imageScale) / 2;
		matrix.postTranslate(transX2, transY2);
		return matrix;
	}
	
	public float getImageScale(){
		return imageScale;
	}
	
	//两个会发生镜像互换
	private final int MUTI45_SWAP_ANGEL_1 = 1; //45-90
	private final int MUTI45_SWAP_ANGEL_2 = 2; //90-135
	private final int MUTI45_SWAP_ANGEL_3 = 5; //225-270
	private final int MUTI45_SWAP_ANGEL_4 = 6; //270-315
	
	public void setRoatation(float rotation){
		this.rotation = rotation;
	}
	
	private boolean isNeedChangeMirrorMode(){
		// Exact float comparison, so 89.9 or -90 do not swap the axes.
		if(rotation == 90 ||  rotation == 270){
			return true;
		}else{
			return false;
		}
	}
	
	private boolean isMirrorSwap(float rotation){
		// The cast binds before the division, so 100 becomes 100 / 45 = 2, which matches
		// MUTI45_SWAP_ANGEL_2.
		int muti45 = (int) rotation/45;
		if(muti45 == MUTI45_SWAP_ANGEL_1 
				|| muti45 == MUTI45_SWAP_ANGEL_2 
				|| muti45 == MUTI45_SWAP_ANGEL_3 
				|| muti45 == MUTI45_SWAP_ANGEL_4){
			return true;
		}else{
			return false;
		}
		
	}

}
