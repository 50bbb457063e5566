package com.nordetix.rcfont.widget;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** The template's background picture, placed by the image matrix it is given. */
public class EditAbleImageView extends ImageView {

	public EditAbleImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	/** Where the picture is drawn in the view. */
	public RectF getBitmapDstSize() {
		Drawable drawable = getDrawable();
		RectF rect = drawable == null ? new RectF()
				: new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		getImageMatrix().mapRect(rect);
		return rect;
	}
}
