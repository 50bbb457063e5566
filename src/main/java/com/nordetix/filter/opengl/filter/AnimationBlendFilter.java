package com.nordetix.filter.opengl.filter;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;

/**
 * A blend with a fragment shader of its own (inputImageTexture and inputImageTexture2 through textureCoordinate and
 * textureCoordinate2) whose bitmaps are animation frames: once started, each frame is blended for blendCount draws.
 */
public class AnimationBlendFilter extends BlendFilter {

	private int mBlendCount = 1;
	private int mDrawCount;
	private boolean mIsAnimating;

	public AnimationBlendFilter(Context context, String fragmentShader) throws IOException {
		super(fragmentShader);
	}

	public void setBlendCount(int blendCount) {
		mBlendCount = Math.max(blendCount, 1);
	}

	public void setBlendBitmap(Bitmap[] bitmaps) {
		setBlendBitmap(bitmaps, 0);
	}

	public void startAnimation() {
		mDrawCount = 0;
		mIsAnimating = true;
	}

	@Override
	protected int getBlendIndex(int count) {
		return mIsAnimating ? mDrawCount++ / mBlendCount % count : 0;
	}
}
