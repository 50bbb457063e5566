package com.nordetix.rcfont.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/** A tab button of the text style panel: its icon centred, shown selected while its tab is open. */
public class CenteredRadioImageButton extends ImageButton {

	public CenteredRadioImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
