/*
 * Sends MobclickAgent events in four groups, each with its own event name and a label built from a
 * fixed prefix plus the app name.
 */
package com.nordetix.apps.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class EventUtil {
	public static class Popup {

		private static final String EVENT_NAME = "C_POPUP";

		/**
		 * For example, popup with appName Foo sends label c_popup_Foo under event C_POPUP.
		 */
		private static void onEvent(Context ctx, String label) {
			MobclickAgent.onEvent(ctx, EVENT_NAME, label);
		}

		public static void popup(Context context, String appName) {
			onEvent(context, "c_popup_" + appName);
		}

		/**
		 * Uses the same C_POPUP event as popup, so the two calls differ only by their label
		 * prefix.
		 */
		public static void show(Context context, String appName) {
			onEvent(context, "imp_popup_" + appName);
		}
	}

	public static class Share {

		private static final String EVENT_NAME = "C_SHARE";

		private static void onEvent(Context ctx, String label) {
			MobclickAgent.onEvent(ctx, EVENT_NAME, label);
		}

		public static void popup(Context context, String appName) {
			onEvent(context, "c_share_" + appName);
		}

	}

	public static class More {

		private static final String EVENT_NAME = "C_MORE";

		private static void onEvent(Context ctx, String label) {
			MobclickAgent.onEvent(ctx, EVENT_NAME, label);
		}

		public static void popup(Context context, String appName) {
			onEvent(context, "c_more_" + appName);
		}

	}

	public static class MoreApps {

		private static final String EVENT_NAME = "C_MOREAPPS";

		private static void onEvent(Context ctx, String label) {
			MobclickAgent.onEvent(ctx, EVENT_NAME, label);
		}

		public static void popup(Context context, String appName) {
			onEvent(context, "c_moreapps_" + appName);
		}

	}
}
