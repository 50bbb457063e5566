/*
 * Runs a text-sticker editor. It loads a TextStickerInfo from the launching Intent, or builds one
 * from saved preferences, and shows it in an EditText. A bottom RadioGroup switches between typing
 * in the EditText and showing a color picker in the content frame. While that frame has zero
 * height, a global layout listener measures the soft keyboard and lifts the tab bar above it; once
 * the frame reports a real height, that height sets the tab bar's margin instead. Confirming with
 * non-empty text returns the edited info as the activity result and stores its styling in
 * TextPreference, while cancel or back just finishes.
 */
package com.nordetix.rcfont.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.nordetix.moreapp.util.RCAppUtils;
import com.nordetix.rcfont.R;
import com.nordetix.rcfont.fragment.TextBgColorPickFragment;
import com.nordetix.rcfont.fragment.TextColorPickFragment;
import com.nordetix.rcfont.widget.SizeChangeListenableFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TextEditActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, SizeChangeListenableFrameLayout.OnSizeChangeListener, TextBgColorPickFragment.OnTextBgColorPickedListener, TextColorPickFragment.OnTextColorPickedListener, View.OnClickListener {
	private final String TAG = TextEditActivity.class.getSimpleName();
	public static final String RESULT_KEY_TEXT_STICKER_INFO = "result_key_text_sticker_info";
	private static final String PARAM_KEY_TEXT_STICKER_INFO = "text_sticker_info";
	/**
	 * The one model this screen edits in place: the color callbacks and the confirm button write
	 * into it, and confirm returns and saves this same object.
	 */
	private TextStickerInfo mInfo;
	private View mRootView;
	/**
	 * Gates the global layout listener; onSizeChanged sets it true when the content frame
	 * collapses to zero height and false when the frame has a height.
	 */
	private boolean mIsListeningLayoutChange = true;
	/**
	 * Filled with LEFT, CENTER and RIGHT, in that order, by initData.
	 */
	private List<Integer> mGravitys = new ArrayList<Integer>();
	private RadioGroup mTabsEdit;
	private EditText mEditText;
	private InputMethodManager mInputMethodManager;
	/**
	 * Stays 0 unless the device runs Lollipop or later, hasSoftKeys returns true and the system
	 * "navigation_bar_height" dimen resource exists.
	 */
	private int mNavigationBarHeight;
	
	/**
	 * The caller gets the edited info back under RESULT_KEY_TEXT_STICKER_INFO only when the user
	 * confirms with non-empty text.
	 */
	public static final void startActivityForResult(Activity activity, TextStickerInfo info, int requestCode) {
		Intent intent = new Intent(activity, TextEditActivity.class);
		intent.putExtra(PARAM_KEY_TEXT_STICKER_INFO, info);
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Without an info extra, initData builds the info from the styling saved in TextPreference.
	 */
	public static final void startActivityForResult(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, TextEditActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_sticker_fontlib);
		mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && hasSoftKeys())  {
            Resources resources = getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height",
                    "dimen", "android");
            if (resourceId > 0) {
                mNavigationBarHeight = resources.getDimensionPixelSize(resourceId);
            }
        }
		// initData must run before initViews, because initEditText reads colors, gravity, text and
		// font from mInfo.
		initData();
		initViews();
	}
	
	@TargetApi(17)
	public boolean hasSoftKeys() {
		WindowManager windowManager = getWindowManager();
		Display d = windowManager.getDefaultDisplay();

		DisplayMetrics realDisplayMetrics = new DisplayMetrics();
		d.getRealMetrics(realDisplayMetrics);

		int realHeight = realDisplayMetrics.heightPixels;
		int realWidth = realDisplayMetrics.widthPixels;

		DisplayMetrics displayMetrics = new DisplayMetrics();
		d.getMetrics(displayMetrics);

		int displayHeight = displayMetrics.heightPixels;
		int displayWidth = displayMetrics.widthPixels;

		return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
	}
	
	private void initViews() {
		mEditText = (EditText) findViewById(R.id.magic_text);
		initEditText();
		SizeChangeListenableFrameLayout frameLayout = (SizeChangeListenableFrameLayout) findViewById(R.id.content);
		frameLayout.setOnSizeChangeListener(this);
		mTabsEdit = (RadioGroup) findViewById(R.id.bottom_tools_layout);
		mRootView = findViewById(R.id.root);
		addGlobalOnLayoutListener();
		mTabsEdit.setOnCheckedChangeListener(this);
		// Checking the edit tab fires onCheckedChanged, which removes any fragment in the content
		// frame, focuses the text and shows the keyboard.
		mTabsEdit.check(R.id.btn_edit_text);
		findViewById(R.id.ib_text_confirm).setOnClickListener(this);
		findViewById(R.id.ib_edit_cancel).setOnClickListener(this);
	}
	
	private void initEditText() {
		mEditText.setHorizontallyScrolling(true);
		mEditText.setVerticalScrollBarEnabled(true);
		mEditText.setVerticalFadingEdgeEnabled(true);
		mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_input_text_size));
		mEditText.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.text_input_max_height));
		// Touch focus starts off; onEditTextSelected turns it on only while the edit tab is
		// selected.
		mEditText.setFocusableInTouchMode(false);
		mEditText.setClickable(false);
		
		mEditText.setTextColor(mInfo.textColor);
		mEditText.setBackgroundColor(mInfo.background);
		mEditText.setGravity(mInfo.gravity);
		
		// Info built from preferences never carries text, so the field starts empty unless the
		// birthday branch in initData set a greeting.
		if (!TextUtils.isEmpty(mInfo.text)) {
			mEditText.setText(mInfo.text);
		}
		
		// If the font file fails to load, the exception is printed and the default typeface stays.
		if (!TextUtils.isEmpty(mInfo.fontPath)) {
			try {
				Typeface typeface = Typeface.createFromFile(mInfo.fontPath);
				mEditText.setTypeface(typeface);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void addGlobalOnLayoutListener() {
		mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
	}
	
	/**
	 * removeOnGlobalLayoutListener exists only from API 16, so older versions call the older
	 * method name.
	 */
	@SuppressLint("NewApi")
	private void removeGlobalOnLayoutListener() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
		} else {
			mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);
		}
	}
	
	/**
	 * setLayoutParams requests a new layout, which fires onGlobalLayout again. Skipping a margin
	 * that is already set keeps that from repeating without end.
	 */
	private void applyTabsWithHeight(int marginBottom) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTabsEdit.getLayoutParams();
		if (params.bottomMargin != marginBottom) {
			params.bottomMargin = marginBottom;
			mTabsEdit.setLayoutParams(params);
		}
	}
	
	private void initData() {
		if (getIntent().hasExtra(PARAM_KEY_TEXT_STICKER_INFO)) {
			mInfo = (TextStickerInfo) getIntent().getSerializableExtra(PARAM_KEY_TEXT_STICKER_INFO);
		} else {
			mInfo = TextPreference.getTextStickerInfo(getApplicationContext());
			
			try {
				// If isBirthday throws, the exception is printed and the preference values are
				// kept unchanged.
				if (RCAppUtils.isBirthday()) {
					mInfo.gravity = Gravity.CENTER;
					mInfo.text = "Happy Birthday " + "\nTo Ana !!! :)";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		mGravitys.add(Gravity.LEFT);
		mGravitys.add(Gravity.CENTER);
		mGravitys.add(Gravity.RIGHT);
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Checking the gravity button changes neither the content frame nor the keyboard.
		if (checkedId != R.id.btn_text_gravity) {
			changeTabContent(checkedId);
			
			if (checkedId == R.id.btn_edit_text) {
				showSoftInputKeyBoard();
			} else {
				hideSoftInputKeyBoard();
			}
			
		}
	}
	
	/**
	 * For the edit tab, any fragment in R.id.content is removed; other tabs replace it with
	 * createTextEditFragment's result. A null fragment leaves the frame as it is.
	 * commitAllowingStateLoss lets the change go through even after the activity state is saved.
	 */
	private void changeTabContent(int checkedId) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		boolean isSelectedEditText = checkedId == R.id.btn_edit_text;
		
		if (isSelectedEditText) {
			Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content);
			if (currentFragment != null) {
				transaction.remove(currentFragment).commitAllowingStateLoss();
			}
		} else {
			Fragment fragment = createTextEditFragment(checkedId);
			if (fragment != null) {
				transaction.replace(R.id.content, fragment).commitAllowingStateLoss();
			}
		}
		
		onEditTextSelected(isSelectedEditText);
	}
	
	private void onEditTextSelected(boolean selected) {
		mEditText.setFocusable(selected);
		mEditText.setFocusableInTouchMode(selected);
		mEditText.setCursorVisible(selected);
		if (selected) {
			// getCursorLocation returns the text length, so the cursor lands after the last
			// character; for "abc" that is 3.
			mEditText.setSelection(getCursorLocation());
			mEditText.requestFocus();
		}
	}
	
	private int getCursorLocation() {
		int textLength = mEditText.getText().length();
		return textLength;
	}
	
	/**
	 * Only btn_edit_color yields a fragment, seeded with the current text color; any other id
	 * returns null.
	 */
	private Fragment createTextEditFragment(int checkedId) {
		Fragment f = null;
		if (checkedId == R.id.btn_edit_color) {
			f = TextColorPickFragment.newInstance(mInfo.textColor);
		}
		return f;
	}
	
	public void showSoftInputKeyBoard() {
		mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
	
	public void hideSoftInputKeyBoard() {
		mInputMethodManager.hideSoftInputFromWindow(mRootView.getWindowToken(), 0);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		removeGlobalOnLayoutListener();
		System.gc();
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (h == 0) {
			applyTabsWithHeight(0);
			mIsListeningLayoutChange = true;
			addGlobalOnLayoutListener();
		} else {
			mIsListeningLayoutChange = false;
			removeGlobalOnLayoutListener();
			applyTabsWithHeight(h);
		}
	}
	
	@Override
	public void onTextBgColorPicked(int color) {
		mEditText.setBackgroundColor(color);
		mInfo.background = color;
	}
	
	@Override
	public void onTextColorPicked(int color) {
		mEditText.setTextColor(color);
		mInfo.textColor = color;
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.ib_text_confirm) {
			String text = mEditText.getText().toString();
			// With empty text no result is set, so the caller receives RESULT_CANCELED, and the
			// preferences are not written.
			if (!TextUtils.isEmpty(text)) {
				mInfo.text = text;
				Intent data = new Intent();
				data.putExtra(RESULT_KEY_TEXT_STICKER_INFO, mInfo);
				setResult(RESULT_OK, data);
				// Only the styling fields are stored; the text itself is not saved.
				TextPreference.setTextStickerInfo(getApplicationContext(), mInfo);
			}
			hideSoftInputKeyBoard();
			finish();
		} else if (viewId == R.id.ib_edit_cancel) {
			hideSoftInputKeyBoard();
			finish();
		}
	}

	private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		
		@Override
		public void onGlobalLayout() {
			// Example: with a root height of 1920 and a visible frame from 63 to 1100, the
			// difference is 1920 - 1037 = 883. Subtracting a status bar height of 63 gives a
			// margin of 820. With the keyboard hidden and the frame spanning 63 to 1920, the
			// result is 63 - 63 = 0.
			if (mIsListeningLayoutChange) {
				Rect r = new Rect();
				mRootView.getWindowVisibleDisplayFrame(r);
				int screenHeight = mRootView.getRootView().getHeight();
				
				// 键盘高度
				int heightDifference = screenHeight - (r.bottom - r.top);
				heightDifference -= RCAppUtils.getStatusBarHeight(getApplicationContext());
				
				Log.e("GLOBAL", "height different is " + heightDifference + "....." + r.toString() + "..." + screenHeight);
				applyTabsWithHeight(heightDifference);
			}
		}
	};

	/**
	 * Stores the last confirmed sticker styling in a private SharedPreferences file. Each setter
	 * commits its own edit synchronously, so setTextStickerInfo performs five separate commits.
	 */
	public static class TextPreference {
		private static final String PREF_NAME = "sticker_text.pref";
		private static final String PREF_KEY_TEXT_COLOR = "text_color";
		private static final String PREF_KEY_BG_COLOR = "bg_color";
		private static final String PREF_KEY_GRAVITY = "gravity";
		private static final String PREF_KEY_FONT_NAME = "font_name";
		private static final String PREF_KEY_FONT_PATH = "font_path";
		
		private static final SharedPreferences getPref(Context context) {
			return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		}
		
		public static String getFontName(Context context) {
			// With no stored name, the value comes from the font_default_name string resource. A
			// missing path returns null, which initEditText treats as "use the default typeface".
			return getPref(context).getString(PREF_KEY_FONT_NAME , context.getResources().getString(R.string.font_default_name));
		}
		
		
		public static String getFontPath(Context context) {
			return getPref(context).getString(PREF_KEY_FONT_PATH , null);
		}
		
		public static int getBackground(Context context) {
			// Defaults are 0 for the background, which is a fully transparent color, white for the
			// text and LEFT for the gravity.
			return getPref(context).getInt(PREF_KEY_BG_COLOR , 0);
		}
		
		public static int getTextColor(Context context) {
			return getPref(context).getInt(PREF_KEY_TEXT_COLOR , Color.WHITE);
		}
		
		public static int getGravity(Context context) {
			return getPref(context).getInt(PREF_KEY_GRAVITY , Gravity.LEFT);
		}
		
		public static void setBackground(Context context , int color) {
			getPref(context).edit().putInt(PREF_KEY_BG_COLOR, color).commit();
		}
		
		public static void setTextColor(Context context , int color) {
			getPref(context).edit().putInt(PREF_KEY_TEXT_COLOR, color).commit();
		}
		
		public static void setGravity(Context context , int gravity) {
			getPref(context).edit().putInt(PREF_KEY_GRAVITY, gravity).commit();
		}
		
		public static void setFontName(Context context , String name) {
			getPref(context).edit().putString(PREF_KEY_FONT_NAME, name).commit();
		}
		
		public static void setFontPath(Context context , String path) {
			getPref(context).edit().putString(PREF_KEY_FONT_PATH, path).commit();
		}
		
		public static void setTextStickerInfo(Context context, TextStickerInfo info) {
			setBackground(context, info.background);
			setTextColor(context, info.textColor);
			setGravity(context, info.gravity);
			setFontName(context, info.fontName);
			setFontPath(context, info.fontPath);
		}
		
		/**
		 * Text, position and size fields are not stored, so they keep the defaults set in
		 * TextStickerInfo.
		 */
		public static TextStickerInfo getTextStickerInfo(Context context) {
			TextStickerInfo info = new TextStickerInfo();
			info.background = getBackground(context);
			info.textColor = getTextColor(context);
			info.gravity = getGravity(context);
			info.fontName = getFontName(context);
			info.fontPath = getFontPath(context);
			
			return info;
		}
	}
	
	/**
	 * Serializable so that it can travel through Intent extras both into this activity and back
	 * out as its result. initX and initY start at -1; the other numeric fields start at 0.
	 */
	public static class TextStickerInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		public int textColor;
		public int background;
		public Integer gravity = Gravity.LEFT;
		public String fontName;
		public String text;
		public String fontPath;
		
		public float initX = -1;
		public float initY = -1;
		public int textW;
		public int textH;
		
		public double fontSize;
		
		@Override
		public String toString() {
			return "textColor=" + textColor + "....background=" + background + "" +
					".....fontName=" + fontName + 
					".....text=" + text + 
					".....fontPath=" + fontPath + 
					"....gravity" + gravity;
		}
		
	}
	
}
