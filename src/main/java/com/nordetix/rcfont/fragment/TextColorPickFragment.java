/*
 * Lets the user pick a text color from a ColorPadView and, with one seek bar, set the transparency
 * of either the text (inner) or its stroke (outer), as chosen by a radio group. inflateLayout must
 * run before any view field is touched. onCreateView then restores saved values or derives
 * starting alphas, and positions the seek bar for the active mode. Pad picks and inner-mode seek
 * bar moves update textColor and go to the host activity when it implements
 * OnTextColorPickedListener. Outer-mode moves only update the stroke fields. All five values are
 * written to the instance state bundle and read back in onCreateView and onViewStateRestored.
 */
package com.nordetix.rcfont.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.nordetix.rcfont.R;
import com.nordetix.rcfont.widget.ColorPadView;

/**
 * Color picker for the text color and its transparency.
 * 
 * 
 */
public class TextColorPickFragment extends Fragment implements
		ColorPadView.OnColorPickingListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener,
		SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Protected so subclasses can reuse the views bound by inflateLayout; null until it runs.
	 */
	protected SeekBar colorSeekBar;
	
	protected RadioGroup colorTypeRadioGroup;
	
	protected ColorPadView gridView;

	private static final int COLOR_MODE_INNER = 1;

	private static final int COLOR_MODE_OUTTER = COLOR_MODE_INNER + 1;

	/**
	 * Selects which alpha the seek bar edits: COLOR_MODE_INNER for the text, COLOR_MODE_OUTTER for
	 * the stroke.
	 */
	private int colorMode = COLOR_MODE_INNER;

	/**
	 * Alphas range over 0..255, where 255 means opaque; textColorAlpha is replaced from the
	 * argument color in onCreate.
	 */
	private int textColorAlpha = 255;
	private int strokeColorAlpha = 255;

	private int textColor = 0;
	private int strokeColor = Color.WHITE;

	private final String KEY_MODE = "mode";
	private final String KEY_COLOR_ALPHA = "color_alpha";
	private final String KEY_STROKE_ALPHA = "stroke_alpha";
	/**
	 * Same string as PARAM_KEY_TEXT_COLOR, but one is read from the saved-state bundle and the
	 * other from the arguments, so they do not clash.
	 */
	private final String KEY_TEXT_COLOR = "text_color";
	private final String KEY_STROKE_COLOR = "stroke_color";

	private static final String PARAM_KEY_TEXT_COLOR = "text_color";

	private OnTextColorPickedListener mListener;

	/**
	 * New instance.
	 *
	 * @param currentTextColor
	 *            the current text color
	 * @return the text color pick fragment
	 */
	public static TextColorPickFragment newInstance(int currentTextColor) {
		TextColorPickFragment fragment = new TextColorPickFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(PARAM_KEY_TEXT_COLOR, currentTextColor);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		textColor = args.getInt(PARAM_KEY_TEXT_COLOR);
		// textColor must be set first, since the alpha is read from it.
		textColorAlpha = getCurrentTextColorAlpha();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OnTextColorPickedListener) {
			mListener = (OnTextColorPickedListener) activity;
		}
	}

	/**
	 * On create view.
	 * 
	 * @param inflater
	 *            the inflater
	 * @param container
	 *            the container
	 * @param savedInstanceState
	 *            the saved instance state
	 * @return the view
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflateLayout(inflater, container);
		gridView.setOnColorPickingListener(this);

		// After a recreate, saved values win over the arguments; each key is checked, so a missing
		// key keeps the field's current value.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(KEY_MODE)) {
				colorMode = savedInstanceState.getInt(KEY_MODE);
			}
			if (savedInstanceState.containsKey(KEY_COLOR_ALPHA)) {
				textColorAlpha = savedInstanceState.getInt(KEY_COLOR_ALPHA);
			}
			if (savedInstanceState.containsKey(KEY_STROKE_ALPHA)) {
				strokeColorAlpha = savedInstanceState.getInt(KEY_STROKE_ALPHA);
			}
			if (savedInstanceState.containsKey(KEY_TEXT_COLOR)) {
				textColor = savedInstanceState.getInt(KEY_TEXT_COLOR);
			}
			if (savedInstanceState.containsKey(KEY_STROKE_COLOR)) {
				strokeColor = savedInstanceState.getInt(KEY_STROKE_COLOR);
			}
		} else {
			// First creation: the text alpha comes from the argument color, and the stroke starts
			// opaque.
			textColorAlpha = getCurrentTextColorAlpha();
			strokeColorAlpha = getCurrentStrokeColorAlpha();
		}

		if (colorMode == COLOR_MODE_INNER) {
			colorTypeRadioGroup.check(R.id.text_color_inner);
			// The seek bar shows transparency on a 0..100 scale. Alpha 255 gives 0 and alpha 0
			// gives 100. Alpha 128 gives 12700 / 255 = 49.8, truncated to 49.
			int newProgress = (int) ((255 - textColorAlpha) * 100 / 255f);
			colorSeekBar.setProgress(newProgress);
		} else {
			colorTypeRadioGroup.check(R.id.text_color_outter);
			int newProgress = (int) ((255 - strokeColorAlpha) * 100 / 255f);
			colorSeekBar.setProgress(newProgress);
		}

		// Attached after the initial setProgress calls so later user drags reach
		// onProgressChanged.
		colorSeekBar.setOnSeekBarChangeListener(this);
		rootView.setOnClickListener(this);
		return rootView;
	}
	
	protected View inflateLayout(LayoutInflater inflater,
			ViewGroup container) {
		View rootView = inflater.inflate(R.layout.fragment_text_tool_color, container,
				false);
		colorTypeRadioGroup = (RadioGroup) rootView.findViewById(R.id.text_color_type);
		// Registered here so subclasses that call only inflateLayout still get it; the check calls
		// in onCreateView can then trigger onCheckedChanged.
		colorTypeRadioGroup.setOnCheckedChangeListener(this);
		colorSeekBar = (SeekBar) rootView.findViewById(R.id.color_seekbar);
		gridView = (ColorPadView) rootView.findViewById(R.id.color_picker_grid_panel);
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (gridView != null) {
			gridView.release();
		}
	}
	
	@SuppressLint("NewApi")
	public void onViewStateRestored(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(KEY_MODE)) {
				colorMode = savedInstanceState.getInt(KEY_MODE);
			}
			if (savedInstanceState.containsKey(KEY_COLOR_ALPHA)) {
				textColorAlpha = savedInstanceState.getInt(KEY_COLOR_ALPHA);
			}
			if (savedInstanceState.containsKey(KEY_STROKE_ALPHA)) {
				strokeColorAlpha = savedInstanceState.getInt(KEY_STROKE_ALPHA);
			}
			if (savedInstanceState.containsKey(KEY_TEXT_COLOR)) {
				textColor = savedInstanceState.getInt(KEY_TEXT_COLOR);
			}
			if (savedInstanceState.containsKey(KEY_STROKE_COLOR)) {
				strokeColor = savedInstanceState.getInt(KEY_STROKE_COLOR);
			}
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(KEY_MODE, colorMode);
		outState.putInt(KEY_COLOR_ALPHA, textColorAlpha);
		outState.putInt(KEY_STROKE_ALPHA, strokeColorAlpha);
		outState.putInt(KEY_TEXT_COLOR, textColor);
		outState.putInt(KEY_STROKE_COLOR, strokeColor);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Keeps the RGB of newColor and replaces its alpha: alpha 128 on 0xFF336699 gives 0x80336699.
	 */
	private int applyAlpha(int alpha, int newColor) {
		int red = Color.red(newColor);
		int green = Color.green(newColor);
		int blue = Color.blue(newColor);
		return Color.argb(alpha, red, green, blue);
	}

	private int getCurrentTextColorAlpha() {
		return Color.alpha(textColor);
	}

	private int getCurrentStrokeColorAlpha() {
		// The stroke alpha is not taken from any argument; it always starts fully opaque.
		return 255;
	}
	
	@Override
	public void onClick(View v) {
	}

	/**
	 * Invoke listener.
	 *
	 * @param textColorNow
	 *            the text color now
	 */
	private void invokeListener(int textColorNow) {
		// Without a listening host, the new color is kept in textColor but is not reported.
		if (mListener != null) {
			mListener.onTextColorPicked(textColorNow);
		}
	}

	/**
	 * Receives the picked text color.
	 */
	public interface OnTextColorPickedListener {

		/**
		 * On text color picked.
		 *
		 * @param textColor
		 *            the text color
		 */
		void onTextColorPicked(int textColor);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The listener is detached while progress is set so the conversion round trip cannot
		// rewrite the alpha. For example, alpha 128 maps to progress 49, which would come back as
		// alpha 130 and fire invokeListener.
		colorSeekBar.setOnSeekBarChangeListener(null);
		if (checkedId == R.id.text_color_inner) {
			colorSeekBar.setEnabled(true);
			colorMode = COLOR_MODE_INNER;
			int newProgress = (int) ((255 - textColorAlpha) * 100 / 255f);
			colorSeekBar.setProgress(newProgress);
		} else {
			// Any other id leaves colorMode and the seek bar unchanged, and selecting the outer
			// mode does not touch the enabled state.
			if (checkedId == R.id.text_color_outter) {
				colorMode = COLOR_MODE_OUTTER;
				int newProgress = (int) ((255 - strokeColorAlpha) * 100 / 255f);
				colorSeekBar.setProgress(newProgress);
			}
		}
		colorSeekBar.setOnSeekBarChangeListener(this);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// The seek bar shows transparency: full progress means fully transparent
		int max = seekBar.getMax();
		float alpha = (max - progress) * 1.0f / max;
		// With max 100 and progress 49, alpha is 0.51 and alphaInt is 130; the clamp keeps the
		// byte within 0..255.
		int alphaInt = (int) (alpha * 255);
		if (alphaInt > 255) {
			alphaInt = 255;
		} else if (alphaInt < 0) {
			alphaInt = 0;
		}
		// Stroke changes are stored but never reported to the listener.
		if (colorMode == COLOR_MODE_OUTTER) {
			strokeColorAlpha = alphaInt;
			strokeColor = applyAlpha(strokeColorAlpha, strokeColor);
			return;
		}
		textColorAlpha = alphaInt;
		textColor = applyAlpha(textColorAlpha, textColor);
		invokeListener(textColor);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking enables the seek bar and unchecking disables it; besides this, only choosing
		// the inner radio re-enables it.
		if (isChecked) {
			colorSeekBar.setEnabled(true);
		} else {
			colorSeekBar.setEnabled(false);
		}
	}

	@Override
	public void onColorChange(int color, float xPercent, float yPercent) {
		checkAlpha();
		// Uses textColorAlpha whatever colorMode is, so a pad pick always sets the text color,
		// never the stroke.
		textColor = applyAlpha(textColorAlpha, color);
		invokeListener(textColor);
	}
	
	private void checkAlpha(){
		// Progress at max means alpha 0, so progress is reset to 0. While the seek bar listener is
		// attached, this fires onProgressChanged, which sets the active mode's alpha to 255 before
		// the pick is applied.
		if (colorSeekBar.getProgress() == colorSeekBar.getMax()) {
			colorSeekBar.setProgress(0);
		}
	}

	@Override
	public void onCancelPick() {
	}

	@Override
	public void onColorConfirm(int color, float xPercent, float yPercent) {
		checkAlpha();
		textColor = applyAlpha(textColorAlpha, color);
		invokeListener(textColor);
	}
	
	/**
	 * Removes the color alpha.
	 *
	 * @param color
	 *            the color
	 * @return the opaque color
	 */
	protected int removeColorAlpha(int color) {
		// Color.rgb sets alpha to 255, so the result is opaque with the same RGB.
		return Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
	}
}
