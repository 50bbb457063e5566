/*
 * Tracks a text watermark whose view is a group of text views, along with the sticker text and
 * paint set by callers. It also keeps a background colour with an on/off flag. The setters apply
 * that colour or transparency straight to the watermark view, and the instance-state hooks save
 * and re-apply the colour and flag.
 */
package com.nordetix.rcfont.widget.watermark;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Text watermark wrapper backed by a view group (text sticker).
 */
public class ViewGroupTextWatermarkWrapper extends ViewGroupWatermarkWrapper implements
		TextWatermarkWrapperInterface {

	private String text;
	private TextPaint paint;
	private boolean backgroundEnable = false;
	private int backgroundColor;

	public ViewGroupTextWatermarkWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewGroupTextWatermarkWrapper(Context context) {
		super(context);
	}

	public String getText() {
		return this.text;
	}

	public TextPaint getTextPaint() {
		return this.paint;
	}

	/**
	 * Assumes the watermark view is a ViewGroup whose children are all TextViews, since each is
	 * cast; an empty group yields an empty array.
	 */
	public TextView[] getTextViews() {
		ViewGroup viewGroup = (ViewGroup) this.getWatermarkView();
		TextView[] textViews = new TextView[viewGroup.getChildCount()];
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			textViews[i] = (TextView) viewGroup.getChildAt(i);
		}
		return textViews;
	}

	public void setTextPaint(TextPaint textPaint) {
		this.paint = textPaint;
	}

	/**
	 * set sticker text
	 * 
	 * @param text
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * The colour is remembered apart from the view so restoreWatermarkBackgroud can re-apply it
	 * after a clear.
	 */
	public void setWatermarkBackgroud(int argb) {
		backgroundEnable = true;
		this.backgroundColor = argb;
		View view = getWatermarkView();
		view.setBackgroundColor(argb);
	}

	public int getWatermarkBackgroud() {
		return this.backgroundColor;
	}

	public boolean isWatermarkBackgroudEnable() {
		return backgroundEnable;
	}

	/**
	 * Sets the view to colour 0 (transparent) but leaves backgroundColor untouched, so a later
	 * restore brings back the last colour.
	 */
	public void clearWatermarkBackgroud() {
		backgroundEnable = false;
		View view = getWatermarkView();
		view.setBackgroundColor(0);
	}

	public void restoreWatermarkBackgroud() {
		backgroundEnable = true;
		View view = getWatermarkView();
		view.setBackgroundColor(this.backgroundColor);
	}

	@Override
	public Parcelable onSaveInstanceState() {
		// Only the background colour and flag go into the saved state; text and paint are not
		// saved here.
		MySavedState ss = new MySavedState(super.onSaveInstanceState());
		ss.backgroundColor = this.backgroundColor;
		ss.backgroundEnable = this.backgroundEnable;

		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// States not produced by this class are passed straight to the parent.
		if (!(state instanceof MySavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}

		MySavedState ss = (MySavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());

		// Re-applying through the setter or clear keeps the view's background in step with the
		// flag, so the watermark view must exist by restore time.
		this.backgroundColor = ss.backgroundColor;
		if (ss.backgroundEnable) {
			this.setWatermarkBackgroud(this.backgroundColor);
		} else {
			this.clearWatermarkBackgroud();
		}

	}

	static class MySavedState extends BaseSavedState {
		int backgroundColor;
		boolean backgroundEnable;

		/**
		 * Fields are read in the same order writeToParcel writes them: colour, then the flag as 1
		 * or 0.
		 */
		public MySavedState(Parcel source) {
			super(source);
			this.backgroundColor = source.readInt();
			this.backgroundEnable = source.readInt() == 1;
		}

		public MySavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(this.backgroundColor);
			dest.writeInt(this.backgroundEnable ? 1 : 0);
		}

		public static final Parcelable.Creator<MySavedState> CREATOR = new Parcelable.Creator<MySavedState>() {
			@Override
			public MySavedState createFromParcel(Parcel source) {
				return new MySavedState(source);
			}

			@Override
			public MySavedState[] newArray(int size) {
				return new MySavedState[size];
			}
		};
	}
}
