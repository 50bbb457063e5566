/*
 * Hosts an OpenGLImageView inside a FrameLayout, sizes and centres it to keep the bitmap's aspect
 * ratio within the measured layout, and applies a CameraFilter to it. start() builds the view
 * through init() and reapplies the cached bitmap and filter. stop() releases, pauses and removes
 * the view and nulls its reference. mBitmap, mFilter and mIsHasLomo outlive stop(), so a later
 * start() restores the same picture and effects. Each onMeasure pass recomputes the view's
 * placement, but new layout params are pushed only when the resulting rectangle differs from the
 * one last applied.
 */
package com.example.nordetix.myapplication.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.example.nordetix.myapplication.bean.CameraFilter;
import com.nordetix.filter.opengl.OpenGLFilter;
import com.nordetix.filter.opengl.widget.OpenGLImageView;

@SuppressLint("NewApi")
public class ImageLayout extends FrameLayout {
	private OpenGLImageView mImageView;
	private Bitmap mBitmap;
	/**
	 * Last rectangle applied to the image view. placeImageView compares against it so unchanged
	 * sizes skip setLayoutParams.
	 */
	private Rect mImageViewLayout;
	private int mImageViewWidth;
	private int mImageViewHeight;
	private int mImageViewMarginTop;
	private int mImageViewMarginLeft;	
	private CameraFilter mFilter;
	private static final int OFFSET_ACCEPT = 10;
	
	/**
	 * Remembered so setFilter can reapply the lomo on/off state to each newly built filter chain.
	 */
	private boolean mIsHasLomo = false;
	public ImageLayout(Context context) {
		super(context);
		mImageViewLayout = new Rect();
		initStickerView();
	}

	public ImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mImageViewLayout = new Rect();
		initStickerView();
	}

	public ImageLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mImageViewLayout = new Rect();
		initStickerView();
	}

	public ImageLayout(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		mImageViewLayout = new Rect();
		initStickerView();
	}
	
	private void initStickerView() {

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Placement needs both the bitmap's aspect ratio and a live view. Before start() or
		// setBitmap() the layout just measures normally.
		if(mImageView != null && mBitmap != null) {
			placeImageView();
		}

	}	
	
	/**
	 * Reuses the last computed size and margins, so a view rebuilt after stop() already matches
	 * mImageViewLayout. On a first start these are 0 until addView's layout request triggers
	 * onMeasure and placeImageView. Index 0 keeps the image beneath any other children.
	 */
	private void init() {
		mImageView = new OpenGLImageView(getContext());

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				mImageViewWidth, mImageViewHeight);
		layoutParams.topMargin = mImageViewMarginTop;
		layoutParams.leftMargin = mImageViewMarginLeft;
		mImageView.setLayoutParams(layoutParams);
		addView(mImageView, 0);
		if (mFilter != null) {
			try {
				setFilter(mFilter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The bitmap is cached even with no view, so start() can hand it over later.
	 */
	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		if(mImageView != null) {
			mImageView.setBitmap(bitmap);
		}
	}
	

	private void placeImageView() {
		// Example: a 1200x800 bitmap has ratio 1.5 and a 1080x1920 layout has 0.5625. The bitmap
		// is wider, so width becomes 1080 and height 1080/1.5 = 720. The margins are then top
		// (1920-720)/2 = 600 and left 0.
		float bitmapScale = mBitmap.getWidth() * 1.0f / mBitmap.getHeight();
		float layoutScale = getMeasuredWidth() * 1.0f / getMeasuredHeight();
		if(bitmapScale > layoutScale) {
			mImageViewWidth = getMeasuredWidth();
			mImageViewHeight = (int) (mImageViewWidth / bitmapScale);
		} else {
			mImageViewHeight = getMeasuredHeight();
			mImageViewWidth = (int) (mImageViewHeight * bitmapScale);
		}

		// Snapping runs before the margins are derived, so a snapped side gets a zero margin
		// instead of a few stray pixels.
		fixOffset();
        
		mImageViewMarginTop = (getMeasuredHeight() - mImageViewHeight) / 2;
		mImageViewMarginLeft = (getMeasuredWidth() - mImageViewWidth) / 2;

		// setLayoutParams requests another layout. Calling it only on change keeps every measure
		// pass from scheduling a new one.
		if (mImageViewLayout.left != mImageViewMarginLeft
				|| mImageViewLayout.top != mImageViewMarginTop
				|| mImageViewLayout.right != mImageViewMarginLeft
						+ mImageViewWidth
				|| mImageViewLayout.bottom != mImageViewMarginTop
						+ mImageViewHeight) {

			FrameLayout.LayoutParams layoutParams = (LayoutParams) mImageView
					.getLayoutParams();
			layoutParams.width = mImageViewWidth;
			layoutParams.height = mImageViewHeight;

			layoutParams.topMargin = mImageViewMarginTop;
			layoutParams.leftMargin = mImageViewMarginLeft;
			mImageView.setLayoutParams(layoutParams);

			mImageViewLayout.set(mImageViewMarginLeft, mImageViewMarginTop,
					(mImageViewMarginLeft + mImageViewWidth),
					(mImageViewMarginTop + mImageViewHeight));
		}

	}
	
	
	// Snap the image view to the layout size when it is within 20px of it
	private void fixOffset() {
		// Example: a computed width of 1075 in a 1080 layout differs by 5, so it becomes 1080 and
		// the image stretches slightly.
		if(Math.abs(mImageViewWidth - getMeasuredWidth()) <= 20) {
			mImageViewWidth = getMeasuredWidth();
		} 
		
		if(Math.abs(mImageViewHeight - getMeasuredHeight()) <= 20) {
			mImageViewHeight = getMeasuredHeight();
		}
	}

	/**
	 * The filter is always stored. With no view it is applied on the next start(). With a view,
	 * the lomo state is reapplied after the filters are replaced, because the new chain starts
	 * without it.
	 */
	public void setFilter(CameraFilter filter) throws Exception {
		
		mFilter = filter;
		if (mImageView != null) {
			final OpenGLFilter filters = filter.getOpenGLFilter(getContext());
			mImageView.replaceFilters(filters);
			setLomoEnable(mIsHasLomo);
		}
	}
	
	/**
	 * Order is release, then onPause with failures only logged, then removal. Nulling the field
	 * lets start() build a fresh view and makes repeat stop() calls do nothing.
	 */
	public void stop() {
		if (mImageView != null) {
			destroy();
			try {
				mImageView.onPause();
			} catch (Exception e) {
				e.printStackTrace();
			}
			removeView(mImageView);
			mImageView = null;
		}
	}
	
	/**
	 * Rebuilds the view and pushes the cached bitmap and filter into it. Exceptions from setFilter
	 * propagate to the caller.
	 */
	public void start() throws Exception {
		init();
		if (mBitmap != null)
			setBitmap(mBitmap);
		if (mFilter != null)
			setFilter(mFilter);
	}
	
	public void destroy() {
		// Assumes a live view. stop() checks for null before calling it.
		mImageView.release();
	}
	
	public void setLomoEnable(boolean enabled) {
		mIsHasLomo = enabled;
		// Reads mFilter unguarded, so a filter must be set first. The state is stored either way,
		// but progress changes only for a controllable lomo on a live view: 1.0 turns the lomo
		// filter at its index on and 0.0 turns it off.
		if (mFilter.isHasLomo() && mFilter.isLomoControllable()
				&& mImageView != null) {
			mImageView.setFilterProgress(mFilter.getLomoFilterIndex(),
					enabled ? 1.0f : 0.0f);
		}
	}
	
	public void setBrightness(float brightness){
		// Drives the filter at index 0 of the current chain and needs a started view.
		mImageView.setFilterProgress(0, brightness);
	}
}
