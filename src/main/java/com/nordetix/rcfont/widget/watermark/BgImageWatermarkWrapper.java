package com.nordetix.rcfont.widget.watermark;

import android.content.Context;
import android.view.View;

/** The template's background picture in the layer stack: drawn with the layers, but never framed or given controls. */
public class BgImageWatermarkWrapper extends ViewGroupWatermarkWrapper {

	public BgImageWatermarkWrapper(Context context) {
		super(context);
		setHasBound(false);
	}

	/** The picture fills the size its layout params give it (the whole square), as its image matrix expects. */
	@Override
	protected void measureWatermarkView(View child) {
		child.measure(MeasureSpec.makeMeasureSpec(child.getLayoutParams().width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(child.getLayoutParams().height, MeasureSpec.EXACTLY));
	}

	@Override
	public void setDecorViewVisible(boolean visible) {
		super.setDecorViewVisible(false);
	}
}
