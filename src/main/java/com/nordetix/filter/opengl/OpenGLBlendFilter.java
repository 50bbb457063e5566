/*
 * Builds a blend render filter from a BlendFilter subclass picked at construction. Each call
 * creates the instance by reflection and loads it with the stored crop, swap and blend-image
 * settings. The setters only store values, which are read when the next filter is built.
 */
package com.nordetix.filter.opengl;

import android.content.Context;
import android.graphics.Bitmap;

import com.nordetix.filter.opengl.filter.BlendFilter;
import com.nordetix.filter.opengl.filter.RenderFilterInf;

public class OpenGLBlendFilter extends OpenGLFilter {

	private static final long serialVersionUID = 1L;
	
	private Bitmap mBlendBitmap;
	private boolean mIsNeedCropToFitTexture;
	private Class<? extends BlendFilter> mFilterClass;
	private Bitmap[] mBlendBitmaps;
	private int mSpaceTime;
	private boolean isSwap=false;
	public OpenGLBlendFilter(Class<? extends BlendFilter> filterClass) {
		super(-1, false);
		mFilterClass = filterClass;
	}

	@Override
	protected RenderFilterInf getOpenGLFilter(Context context)
			throws Exception {
		// Needs a public no-argument constructor; a failure here propagates to the caller.
		BlendFilter filter = mFilterClass.newInstance();
		filter.setNeedCropToFit(mIsNeedCropToFitTexture);
		filter.setSwap(isSwap);
		// Each setBlendBitmap overload clears the other field, so at most one blend source is set.
		if (mBlendBitmap != null) {
			filter.setBlendBitmap(mBlendBitmap);
		} else if (mBlendBitmaps != null) {
			filter.setBlendBitmap(mBlendBitmaps,mSpaceTime);
		}
		return filter;
	}

	@Override
	public boolean isFilterProgressAble() {
		return true;
	}
	
	public boolean isLomoEnable()
	{
		return false;
	}
	
	public void setLomo(boolean enable)
	{
		
	}
	
	@Override
	public Bitmap filterBitmap(Context context, Bitmap bitmapSource, boolean recyleSource) {
		try {
			// The recycle flag is not forwarded. On any exception the stack trace is printed and
			// the original source is returned unfiltered.
			bitmapSource = doFilter(context, getRenderFilter(context), bitmapSource, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmapSource;
	}

	public void setBlendBitmap(Bitmap bitmap) {
		mBlendBitmaps = null;
		mBlendBitmap = bitmap;
	}
	
	public void setBlendBitmap(Bitmap[] bitmap,int timeSpace) {
		mBlendBitmap = null;
		mBlendBitmaps = bitmap;
		mSpaceTime=timeSpace;
	}
	
	public void setNeedCropToFitTexture(boolean isCrop) {
		mIsNeedCropToFitTexture = isCrop;
	}
	public void setSwap(boolean isSwap) {
		this.isSwap=isSwap;
	}
}
