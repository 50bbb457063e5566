/*
 * Builds the views behind editor watermarks and keeps them up to date. Text stickers become a
 * vertical LinearLayout holding one MagicTextView, and bitmaps become ImageViews; wrapTextView and
 * wrapView then place these in wrapper objects. wrapTextView works out a width and font size from
 * the TextStickerInfo and stores both on the MagicTextView through setTextW and setFontSize.
 * resetTextWatermark reads those stored values back when the text or style changes, and
 * extractText reads the text back out of the wrapper's children.
 */
package com.nordetix.rcfont.widget.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordetix.rcfont.R;
import com.nordetix.layoutlib.utils.DensityUtil;
import com.nordetix.rcfont.Util.RcFontUtil;
import com.nordetix.rcfont.activity.TextEditActivity;
import com.nordetix.rcfont.widget.EditAbleImageView;
import com.nordetix.rcfont.widget.MagicTextView;

public final class WatermarkWrapperGenerator {

	//<editor-fold desc="ids">
	public final static int ID_WM_CTRL_EDIT = 0;
	/**
	 * The edit control uses the plain value 0, while delete and rotate use their drawable resource
	 * ids as their ids.
	 */
	public final static int ID_WM_CTRL_DELETE = R.drawable.com_nordetix_ic_ctrl_delete;
	public final static int ID_WM_CTRL_ROTATE = R.drawable.com_nordetix_ic_ctrl_rotation;

	public static int getCtrlDeleteId() {
			return ID_WM_CTRL_DELETE;
	}
	public static int getCtrlEditId() {
			return ID_WM_CTRL_EDIT;
	}
	public static int getCtrlRotateId() {
			return ID_WM_CTRL_ROTATE;
	}

	//</editor-fold>


	public static final float MAX_SCALE = 15f;
	public static final float MIN_SCALE = 0.3f;

	// 对应的策略id
	public static enum Category {
		/**
		 * All three constants use the constructor that takes isLocal, so each one is marked local.
		 * The image and text-colour slots hold -1.
		 */
		EDIT(true, 11, -1, -1, R.string.app_name),
		STICKER(true, 12, -1, -1, R.string.app_name),
		TEXT(true, 13, -1, -1, R.string.app_name)
		;

		private boolean isLocal = false;
		private int imageRes;
		private int categoryInt;
		private int textColorRes;
		private int textRes;

		Category(boolean isLocal, int categoryInt, int imageRes, int textColorRes, int textRes) {
			init(isLocal, categoryInt, imageRes, textColorRes, textRes);
		}

		/**
		 * Without the flag, isLocal defaults to false.
		 */
		Category(int categoryInt, int imageRes, int textColorRes, int textRes) {
			this(false, categoryInt, imageRes, textColorRes, textRes);
		}

		/**
		 * This method is public and writes the fields of a shared enum constant, so calling it
		 * changes that constant for every user in the process.
		 */
		public void init(boolean isLocal, int categoryInt, int imageRes, int textColorRes, int textRes) {
			this.isLocal = isLocal;
			this.categoryInt = categoryInt;
			this.imageRes = imageRes;
			this.textColorRes = textColorRes;
			this.textRes = textRes;
		}

		public boolean isLocal() { return isLocal; }
		public int getCategoryInt() { return categoryInt; }
		public int getImageRes() { return imageRes; }
		public int getTextColorRes() { return textColorRes; }
		public int getTextRes() { return textRes; }

	}

	/**
	 * hasError tells the receiver whether data came from a successful load.
	 */
	public interface LoadCallBack<T> {
		void onFinishLoad(boolean hasError, T data);
	}

	/**
	 * Makes a wrapper that cannot be edited and shows no decorations, then sizes and styles its
	 * first text view from wmInfo. The view passed in must have a MagicTextView as its first text
	 * view, or the cast below throws.
	 */
	public static WatermarkWrapperInterface wrapTextView(Context ctx, View wrapView, Category categoryId, int wmId, TextEditActivity.TextStickerInfo wmInfo) {
		ViewGroupTextWatermarkWrapper wp = new ViewGroupTextWatermarkWrapper(ctx);
		wp.addWatermarkView(wrapView);
		wp.setEditable(false);
		wp.setDecorViewVisible(false);
		wp.setCategoryId(categoryId);
		wp.setWatermarkId(wmId);
		wp.setText(wmInfo.text);
		wp.setInitX(wmInfo.initX);
		wp.setInitY(wmInfo.initY);

		TextView[] textViews = wp.getTextViews();
		TextView tv = textViews[0];
		MagicTextView magicTextView = (MagicTextView)tv;
		magicTextView.setSingleLine(false);
		int textW = wmInfo.textW;
		if (textW > 0) {
			magicTextView.setTextW(wmInfo.textW);
			// Scales textW against 170 with the same conversion on both sides, so textW 170 gives
			// the full screen width and 85 gives about half. The multiplication comes before the
			// division so that integer division does not drop the result to zero.
			magicTextView.setWidth(DensityUtil.dp2px(tv.getContext(), textW) * DensityUtil.getScreenWidth(tv.getContext())/DensityUtil.dp2px(tv.getContext(), 170));
		}
		float fontSize = (float) wmInfo.fontSize;
		if  (fontSize != 0f) {
			// The branches below compare the converted size with the raw value and pick a
			// multiplier from their ratio. With raw 10 and converted 20, the ratio is 2, the
			// branch for "at most 2.2" matches, and the size becomes 40. With converted 30, the
			// ratio is 3; no branch matches, so 30 is kept.
			fontSize = DensityUtil.dp2px(tv.getContext(), fontSize);
			//这个地方是为了放大一点，无他
			if (fontSize < wmInfo.fontSize * 0.9) {
				fontSize = (float) (wmInfo.fontSize * 10.0);
			} else if (fontSize < wmInfo.fontSize * 1.2) {
				fontSize = (float) (wmInfo.fontSize * 8.0);
			} else if (fontSize < wmInfo.fontSize * 2) {
				fontSize = (float) (wmInfo.fontSize * 6.0);
			} else if (fontSize <= wmInfo.fontSize * 2.2) {
				fontSize = (float) (wmInfo.fontSize * 4.0);
			} else if (fontSize >= wmInfo.fontSize * 3.2) {
				fontSize = (float) (wmInfo.fontSize * 2.5);
			}
		}
		else {
			// A size of 0 means none was given, so 45 is used.
			fontSize = 45f;
		}

		if (wmInfo.gravity != 0) {
			magicTextView.setGravity(wmInfo.gravity);
		}
		magicTextView.setFontSize(fontSize);

		// The one-argument setTextSize reads the value as SP. The same number is stored above so
		// that resetTextWatermark can reapply it.
		tv.setTextSize(fontSize);
		applyTextInfo(magicTextView, wmInfo);
		return wp;
	}

	public static WatermarkWrapperInterface wrapView(Context ctx, View wrapView, Category categoryId, int wmId, boolean isEdit, int x, int y, boolean hasCategory){
		ViewGroupWatermarkWrapper wp = new ViewGroupWatermarkWrapper(ctx);
		wp.addWatermarkView(wrapView);
		// An x of -1 keeps the wrapper's own starting position. y is applied only together with x.
		if (x != -1) {
				wp.setInitX(x);
				wp.setInitY(y);
		}
		wp.setEditable(isEdit);
		wp.setDecorViewVisible(false);
		wp.setCategoryId(categoryId);
		wp.setHasCategory(hasCategory);
		wp.setWatermarkId(wmId);
		return wp;
	}

	/**
	 * Joins the text of every child with "\n". Every child must be a TextView. Wrappers built by
	 * createMultilineText have one child that already holds the joined text.
	 */
	public static String extractText(WatermarkWrapperInterface wp) {
		ViewGroup wpView = (ViewGroup)wp.getWatermarkView();
		TextView tv;
		int childCount = wpView.getChildCount();
		StringBuffer sBuffer = new StringBuffer();
		for (int i = 0; i < childCount; ++i) {
			tv = (TextView)wpView.getChildAt(i);
			if (i > 0) {
				sBuffer.append("\n");
			}
			sBuffer.append(tv.getText().toString());
		}
		return sBuffer.toString();
	}

	/**
	 * Returns the paint of the first child only.
	 */
	private static TextPaint extractPaint(WatermarkWrapperInterface wp) {
		ViewGroup wpView = (ViewGroup)wp.getWatermarkView();
		TextView tv = (TextView) wpView.getChildAt(0);
		return tv.getPaint();
	}

	private static TextPaint getDefaultPaint(Context context) {
		MagicTextView textView = (MagicTextView) LayoutInflater.from(context).inflate(R.layout.magic_layout_fontlib, null);
		TextPaint paint = textView.getPaint();
		return paint;
	}

	
	/**
	 * 工厂方法：生成文字视图
	 */
	public static View createView(Context context, String text, int gravity) {
		MagicTextView textView = (MagicTextView) LayoutInflater.from(context).inflate(R.layout.magic_layout_fontlib, null);
		textView.setGravity(gravity);
		textView.setText(text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
		return textView;
	}

	//<editor-fold desc="single view">
	private static int[] computeLineSize(String[] lines, TextPaint paint, int paddingHor, int paddingVer) {
		float maxWidth = 0;
		for (String line : lines) {
			float lineWidth = paint.measureText(line);
			if (lineWidth > maxWidth) {
				maxWidth = lineWidth;
			}
		}

		StaticLayout layout = new StaticLayout(
				lines[0], paint, (int)Math.ceil(maxWidth),
				Layout.Alignment.ALIGN_NORMAL,
				1.0F, 0.0F, false);
		int height = layout.getHeight();
		int lineWidth = (int)(maxWidth + paddingHor * 2);
		float lineHeight = paint.getFontSpacing();
		Paint.FontMetrics fm = paint.getFontMetrics();
		int lineMaxHeight = (int)Math.ceil(fm.bottom - fm.top);
		int h = (int)(lines.length * lineHeight + paddingVer * 2);
		return new int[] {lineWidth, height};
	}
	
	/**
	 * The stroke is set to transparent and the size to WRAP_CONTENT, so the view sizes itself to
	 * its own text.
	 */
	private static TextView createSingleLineText(Context context, String line, int gravity, int[] dimension) {
		MagicTextView singleLineView = (MagicTextView) LayoutInflater.from(context).inflate(R.layout.magic_layout_fontlib, null);
		singleLineView.setStrokeColor(Color.TRANSPARENT);
		singleLineView.setText(line);
		singleLineView.setSingleLine();
		singleLineView.setGravity(gravity);
		// 这里别用width和Height
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		singleLineView.setLayoutParams(lp);
		return singleLineView;
	}

	private static LinearLayout createCompundText(Context context, String[] lines, int gravity, int[] dimension) {
		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);

		int len = lines.length;
		for (int i = 0; i < len; ++i) {
			TextView lineView = createSingleLineText(context, lines[i], gravity, dimension);
			container.addView(lineView);
		}

		if (lines.length > 1) {
		}

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		container.setLayoutParams(lp);

		return container;
	}
	
	/**
	 * String.split drops trailing empty strings, so "a\n" gives one line, while "" gives one empty
	 * line.
	 */
	private static LinearLayout createMultilineTextWrapper(Context context, TextEditActivity.TextStickerInfo info) {
			String[] lines = info.text.split("\n");
			int[] size = new int[2];
			size[1] = ViewGroup.LayoutParams.WRAP_CONTENT;
			size[0] = ViewGroup.LayoutParams.WRAP_CONTENT;
			return createMultilineText(context, lines, info.gravity, size);
	}
	/**
	 * Puts the lines back into one TextView. setLines fixes its height at exactly the number of
	 * lines, so each "\n" shows as its own row.
	 */
	private static LinearLayout createMultilineText(Context context, String[] lines, int gravity, int[] dimension) {
		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);

		//所有行合并到同一个多行TextView中
		int len = lines.length;
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < len; ++i) {
			if (i > 0) {
				buffer.append("\n");
			}
			buffer.append(lines[i]);
		}
		TextView textView = createSingleLineText(context, buffer.toString(), gravity, dimension);
		textView.setSingleLine(false);
		//这个是为了保留下\n换行
		textView.setMaxLines(lines.length);
		textView.setLines(lines.length);
		container.addView(textView);

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		container.setLayoutParams(lp);

		return container;
	}

	//文本更新的时候，有可能：1行变多行
	private static void updateMultilineText(TextView tv, TextEditActivity.TextStickerInfo info) {
		String[] lines = info.text.split("\n");
		int gravity = computeTextviewGravity(2, info.gravity);
		tv.setText(info.text);
		if (lines.length == 1) {
			tv.setSingleLine(true);
		}
		else {
			tv.setSingleLine(false);
		}
		tv.setMinLines(lines.length);
		tv.setMaxLines(lines.length);
		tv.setLines(lines.length);
		tv.setGravity(gravity);
	}

	public static View createTextWatermark(Context context, TextEditActivity.TextStickerInfo info) {
		View v =  createMultilineTextWrapper(context, info);
		return v;
	}
	//</editor-fold>

	//<editor-fold desc="multiview">
	private static void updateTextViewFontParent(TextWatermarkWrapperInterface wp, TextPaint paint) {
		// 刷新控件的布局
		String[] lines = wp.getText().split("\n");
		int lineCount = lines.length;
		int[] size;
		if (lineCount == 1) {
			String text = lines[0];
			int len = text.length();
			int pHor = 10;
			int pVer = 10;
			// Short single lines get wider padding: 2 characters gives 30 per side, 5 or more
			// gives 10, and empty text gives 50.
			if (len > 5) {
				pHor = 10;
			}
			else {
				pHor = 10 * (5 - len);
			}
			size = computeLineSize(lines, paint, pHor, pVer);
		} else {
			size = computeLineSize(lines, paint, 10, 2);
		}
		// 设置textViews的minWidth，这样line才不会跟随着变化
		ViewGroup parentView = (ViewGroup)wp.getWatermarkView();
		int count = parentView.getChildCount();
		for (int i = 0; i < count; ++i) {
			View child = parentView.getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			child.setMinimumWidth(size[0]);
		}
		parentView.forceLayout();
	}

	/**
	 * A line count of 1 forces CENTER. A count above 1 clears the TOP and BOTTOM bits and adds
	 * CENTER_VERTICAL while keeping the horizontal bits, so TOP|LEFT becomes LEFT|CENTER_VERTICAL.
	 * A count of 0 or less returns the gravity unchanged.
	 */
	private static int computeTextviewGravity(int lineSize, int gravity) {
		if (lineSize == 1) {
			gravity = Gravity.CENTER;
		} else if (lineSize > 1) {
			gravity = gravity & ~Gravity.TOP & ~Gravity.BOTTOM;
			gravity |= Gravity.CENTER_VERTICAL;
		}
		return gravity;
	}
	//</editor-fold>
	
	
	
	
//<editor-fold desc="update">
	public static void resetTextWatermark(TextWatermarkWrapperInterface wp, TextEditActivity.TextStickerInfo info) {

		TextView[] tvs = wp.getTextViews();

			TextView tv = tvs[0];
			//更新防止动态字体
			tv.setSingleLine(false);
			int textW = ((MagicTextView)tv).getTextW();
			if (textW > 0) {
				tv.setWidth(DensityUtil.dp2px(tv.getContext(), textW) * DensityUtil.getScreenWidth(tv.getContext())/DensityUtil.dp2px(tv.getContext(), 170));

			}
			//更新防止动态字体
			float scale = ((MagicTextView)tv).getFontSize();
			if (scale == 0) {
				scale = 45f;
			}
			tv.setTextSize(scale);
			updateMultilineText(tv, info);
			applyTextInfo((MagicTextView) tv, info);
	}

	/**
	 * Loads the typeface by font name and path. Both are also passed to MagicTextView's
	 * three-argument setTypeface.
	 */
	private static void applyTextInfo(MagicTextView tv, TextEditActivity.TextStickerInfo info) {
		tv.setTextColor(info.textColor);

		tv.setBackgroundColor(info.background);

			tv.setTypeface(RcFontUtil.loadTypeFaceByName(tv.getContext(), info.fontName, info.fontPath), info.fontName, info.fontPath);

	}

	/**
	 * Changes only the typeface of the first text view. Size, colour and text stay as they are.
	 */
	public static void resetTextWatermark2(TextWatermarkWrapperInterface wp, Typeface tf) {

		TextView tv = wp.getTextViews()[0];

			tv.setTypeface(tf);
	}
	//</editor-fold>


	public static View createView(Context context, Bitmap bmp, int w, int h) {
		ImageView iv = new ImageView(context);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(w, h);
		iv.setLayoutParams(lp);
		iv.setImageBitmap(bmp);
		return iv;
	}
	
	
	/**
	 * Same as the fixed-size image view, but uses EditAbleImageView for a background image.
	 */
	public static View createBgView(Context context, Bitmap bmp, int w, int h) {
		EditAbleImageView iv = new EditAbleImageView(context);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(w, h);
		iv.setLayoutParams(lp);
		iv.setImageBitmap(bmp);
		return iv;
	}
	//生成ImageView
	public static View createView(Context context, Bitmap bmp) {
		ImageView iv = new ImageView(context);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		iv.setLayoutParams(lp);
		iv.setImageBitmap(bmp);
		return iv;
	}




}
