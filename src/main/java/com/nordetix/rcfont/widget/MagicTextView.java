package com.nordetix.rcfont.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text overlay's view: a TextView that keeps the font, size, width and stroke colour it was given. */
public class MagicTextView extends TextView {

	private int strokeColor;
	private int textW;
	private float fontSize;
	private String fontName;
	private String fontPath;

	public MagicTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The colour of the letters' outline; the overlays are made without one (transparent). */
	public void setStrokeColor(int color) {
		this.strokeColor = color;
	}

	/** The text's width in dp of the 170 dp template, or 0 for as wide as the text. */
	public void setTextW(int textW) {
		this.textW = textW;
	}

	public int getTextW() {
		return textW;
	}

	/** The size given to setTextSize. */
	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	public float getFontSize() {
		return fontSize;
	}

	/** Shows the typeface and keeps the name and file of its font. */
	public void setTypeface(Typeface typeface, String fontName, String fontPath) {
		setTypeface(typeface);
		this.fontName = fontName;
		this.fontPath = fontPath;
	}

	public String getFontName() {
		return fontName;
	}

	public String getFontPath() {
		return fontPath;
	}
}
