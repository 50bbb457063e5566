/*
 * Reuses the text color picker's layout to choose a background color. The type radio group is
 * hidden. Each color the pad reports, and each seek bar change, is combined with the current alpha
 * and passed to the host activity if it implements OnTextBgColorPickedListener. The starting color
 * comes from the arguments set by newInstance. Its alpha becomes the starting transparency in
 * onCreate. The picked color and alpha are kept in this class's own fields.
 */
package com.nordetix.rcfont.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.nordetix.rcfont.widget.ColorPadView;

/**
 * Color picker for the text background color.
 * 
 */
public final class TextBgColorPickFragment extends TextColorPickFragment
		implements ColorPadView.OnColorPickingListener, View.OnClickListener
{

	/**
	 * Argument key read once in onCreate; the stored value is a full ARGB int, so its alpha
	 * travels with it.
	 */
	private static final String PARAM_KEY_BG_COLOR = "bg_color";

	private int mCurrentBgColor;

	private int mCurrentAlpha;

	private OnTextBgColorPickedListener mListener;

	/**
	 * New instance.
	 * 
	 * @param currentBgColor
	 *            the current bg color
	 * @return the text bg color pick fragment
	 */
	public static TextBgColorPickFragment newInstance(int currentBgColor) {
		TextBgColorPickFragment fragment = new TextBgColorPickFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(PARAM_KEY_BG_COLOR, currentBgColor);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		mCurrentBgColor = args.getInt(PARAM_KEY_BG_COLOR);
		// Must follow the line above, because the alpha is read from mCurrentBgColor; an opaque
		// argument gives 255.
		mCurrentAlpha = getCurrentBackgroudAlpha();
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// Without a listening host, picks are still stored in mCurrentBgColor, but invokeListener
		// drops them.
		if (activity instanceof OnTextBgColorPickedListener) {
			mListener = (OnTextBgColorPickedListener) activity;
		}

	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Calls the parent's inflateLayout rather than its onCreateView, so the parent's
		// saved-state restore and initial seek bar positioning are skipped here.
		View rootView = super.inflateLayout(inflater, container);
		// Only one color is picked here, so the inner/outer choice is hidden.
		colorTypeRadioGroup.setVisibility(View.GONE);
		gridView.setOnColorPickingListener(this);
		rootView.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		int max = seekBar.getMax();
		// Progress counts transparency: with max 100 and progress 25, alpha is 0.75 and alphaInt
		// is 191.
		float alpha = (max - progress) * 1.0f / max;
		int alphaInt = (int) (alpha * 255);
		if (alphaInt > 255) {
			alphaInt = 255;
		} else if (alphaInt < 0) {
			alphaInt = 0;
		}
		mCurrentAlpha = alphaInt;
		// Only the alpha byte changes; the RGB of the last picked color stays.
		mCurrentBgColor = applyAlpha(mCurrentAlpha, mCurrentBgColor);
		invokeListener(mCurrentBgColor);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	
	}
	
	/**
	 * Gets the current backgroud alpha.
	 * 
	 * @return the current backgroud alpha
	 */
	private int getCurrentBackgroudAlpha()
	{
		return Color.alpha(mCurrentBgColor);
	}

	/**
	 * Apply alpha.
	 * 
	 * @param alpha
	 *            the alpha
	 * @param color
	 *            the color
	 * @return the color with the given alpha
	 */
	private int applyAlpha(int alpha, int color)
	{
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		return Color.argb(alpha, red, green, blue);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCancelPick() {
	}
	
	@Override
	public void onColorConfirm(int color, float xPercent, float yPercent) {
		checkAlpha();
		// The pad's own alpha is discarded: 0xFF112233 with mCurrentAlpha 191 becomes 0xBF112233.
		mCurrentBgColor = applyAlpha(mCurrentAlpha, color);
		invokeListener(mCurrentBgColor);
	}

	@Override
	public void onColorChange(int color, float xPercent, float yPercent) {
		checkAlpha();
		mCurrentBgColor = applyAlpha(mCurrentAlpha, color);
		invokeListener(mCurrentBgColor);
	}
	
	private void checkAlpha(){
		
	}
	
	/**
	 * Invoke listener.
	 * 
	 * @param color
	 *            the picked background color
	 */
	public void invokeListener(int color)
	{
		// Each pad change and confirm reaches the host through here, so it may be called many
		// times during a single drag.
		if (mListener != null)
		{
			mListener.onTextBgColorPicked(color);
		}
	}

	/**
	 * Receives the picked text background color.
	 */
	public interface OnTextBgColorPickedListener
	{

		/**
		 * On text bg color picked.
		 * 
		 * @param color
		 *            the color
		 */
		void onTextBgColorPicked(int color);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (gridView != null) {
			gridView.release();
		}
	}

}
