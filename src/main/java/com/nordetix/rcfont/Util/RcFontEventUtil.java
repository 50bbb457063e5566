package com.nordetix.rcfont.Util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** The text module's analytics events. */
public class RcFontEventUtil {

	/** Taps in the editor's font and sticker panels. */
	public static class BestFontEdit {
		private final static String EVENT_NAME = "BestFontEdit";

		public static void eventClick(Context context, String value) {
			MobclickAgent.onEvent(context, EVENT_NAME, value);
		}
	}
}
