/*
 * Shows one image through a single OpenGL filter on a GLSurfaceView that redraws only when asked.
 * A default filter is installed at construction; images can come from a file path, optionally
 * subsampled and EXIF-rotated, or from a bitmap. The view keeps three pieces of state: the filter
 * model (mFilter), the render filter built from it (mRenderFilter), and the image angle. Each
 * change of filter or angle rebuilds the render filter and hands it to the renderer before a
 * redraw is requested.
 */
package com.nordetix.filter.opengl.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.nordetix.filter.opengl.Filter;
import com.nordetix.filter.opengl.OpenGLFilter;
import com.nordetix.filter.opengl.filter.RenderFilterInf;
import com.nordetix.filter.opengl.renderer.RCFilterImageRender;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

/**
 * 用于创建支持显示滤镜图片的view
 * 通常用在需要滤镜图片显示的地方
 */
public class FilterImageView extends GLSurfaceView{
	/**
	 * EXIF rotation in degrees of the image last shown, and 0 after a direct bitmap; it is
	 * compared on each new image so rotation is pushed to the renderer only when it changes.
	 */
	private int mImageAngle;
	private RCFilterImageRender mRender;
	private OpenGLFilter mFilter;
	private RenderFilterInf mRenderFilter;

	public FilterImageView(Context context, AttributeSet attrSet) {
		super(context,attrSet);
		init();
	}

	private void init(){
		setEGLContextClientVersion(2);
		mRender = new RCFilterImageRender();
		try {
			// The filter at index 0 is the default. Exceptions are only logged, and the renderer
			// is installed either way.
			mFilter = (OpenGLFilter) Filter.getFilterByIndex(getContext(), 0);
			mRenderFilter = mFilter.getRenderFilter(getContext());
			mRender.setFilter(mRenderFilter);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		setRenderer(mRender);
		// Frames are drawn only after requestRender, so every state change below ends with one.
		setRenderMode(RENDERMODE_WHEN_DIRTY);
		
		requestRender();

	}
	
	public void setImageBitmap(String imagePath, boolean isInSampleSize) throws Exception{
		if(TextUtils.isEmpty(imagePath)){
			// Both a null path and an empty path are reported as NullPointerException.
			throw new NullPointerException();
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		if(isInSampleSize){
			//no smaller than the view, whichever way the picture turns
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, options);
			int size = Math.max(getWidth(), getHeight());
			// Doubles the factor while both halved sides still reach the view's larger side.
			// Example: a 1000 px view and a 4000x3000 file: factor 2 passes (2000 and 1500),
			// factor 4 fails (750), so the decode is 2000x1500. An unmeasured view (size 0) skips
			// the loop.
			while(size > 0 && options.outWidth / (options.inSampleSize * 2) >= size && options.outHeight / (options.inSampleSize * 2) >= size)
				options.inSampleSize *= 2;
			options.inJustDecodeBounds = false;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
		// decodeFile returns null when the data cannot be decoded.
		if(bitmap == null)	throw new UnsupportedOperationException("unsupport image format");
		int	angle = getImageAngle(imagePath);
		boolean isChangeAngle = mImageAngle != angle;
		mImageAngle = angle;
		setImageBitmap(bitmap,isChangeAngle,mImageAngle);
	}
	
	public void setImageBitmap(Bitmap bitmap) throws Exception{
		boolean isChangeAngle = mImageAngle != 0;
		mImageAngle = 0;
		setImageBitmap(bitmap,isChangeAngle,mImageAngle);
	}
	
	private void setImageBitmap(Bitmap bitmap,boolean isAngleChange,int angle) throws Exception{
		if(bitmap == null)	throw new NullPointerException();
		if(isAngleChange){
			// The angle is negated before it reaches the renderer. The render filter is then
			// rebuilt from mFilter with its current intensity.
			mRender.setRotation(-mImageAngle);
			setRenderFilter(mFilter);
		}
		mRender.setBitmap(bitmap);
		requestRender();
	}
	
	private void setRenderFilter(OpenGLFilter filter) throws Exception{
		mRenderFilter = filter.getRenderFilter(getContext());
		// Carries the filter's current progress over as the new render filter's intensity.
		mRenderFilter.setSpecIntensity(filter.getRealProgress());
		mRender.setFilter(mRenderFilter);
	}
	
	public void setFilterPorgress(int progress){
		// Clamps to 0..100, so 150 becomes 100 and -5 becomes 0. The renderer receives
		// getRealProgress, the filter's own mapping of that value.
		if(progress > 100)	progress = 100;
		else
		if(progress < 0)	progress = 0;
		mFilter.setFilterProgress(progress);
		mRender.setFilterProgress(mFilter.getRealProgress());
		requestRender();
	}
	/**
	 * 如果滤镜序号相同则不更改滤镜
	 * @param filter
	 * @throws Exception 
	 */
	public void setFilter(OpenGLFilter filter) throws Exception{
		if(!mFilter.equals(filter.getFilterIndex())){
			mFilter = filter;
			// Reapplies the current rotation before the new render filter is built.
			mRender.setRotation(-mImageAngle);
			setRenderFilter(mFilter);
			requestRender();
		}
	}
	
	
	public static int getImageAngle(String imagePath) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(imagePath);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);
			// Only the three plain rotations map to degrees. Other orientation values, and files
			// whose EXIF data cannot be read (the IOException is logged), give 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}
	
	public Bitmap getBitmapApplyFilter(Context context,Bitmap sourceBitmap){
		// Filters through the filter model's own bitmap path, without the GL renderer.
		return mFilter.filterBitmap(context, sourceBitmap, false);
	}
	
	public void invokeFilterMethod(String nameInOpenGLFilter,String nameInFilter,
			Class<?>[] paramsInOpenGLFilter,Class<?>[] paramsInFilter,
			Object[] paraValueInOpenGLFilter,Object[] paramValueInFilter) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException{
		// getMethod finds only public methods, inherited ones included. The filter model is called
		// first, then the render filter, so both get the same setting. A failure in the first call
		// is thrown and the second call is skipped.
		mFilter.getClass().getMethod(nameInOpenGLFilter, paramsInOpenGLFilter).invoke(mFilter, paraValueInOpenGLFilter);
		mRenderFilter.getClass().getMethod(nameInFilter, paramsInFilter).invoke(mRenderFilter,paramValueInFilter);
		requestRender();
	}
	
	public void release(){
		if(mRender != null){
			mRender.destroy();
			requestRender();
		}
	}
	
}
