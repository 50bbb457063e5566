/*
 * Sends analytics events for full-screen ads through MobclickAgent.onEvent. Each nested class
 * stands for one ad position: its EVENT_NAME is the event id, and its nine public methods each
 * send one fixed label made of a network prefix and a stage, which is request, impression or
 * click. Each label is the same as the name of the method that sends it. The eight nested classes
 * differ only in EVENT_NAME, so one position's counts for a network come from three labels under
 * one id.
 */
package com.nordetix.adnew.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** Umeng events of the interstitials: one event per ad position, with the network and the action as its value. */
public class EventUtil {

	/**
	 * Position reported under the event id HomeFullscreen. Every call sends one event, with the
	 * calling method's name as the value.
	 */
	public static class HomeFullscreen {
		private static final String EVENT_NAME = "HomeFullscreen";
		/**
		 * Private, so callers can send only the nine fixed labels; the Context goes straight to
		 * MobclickAgent together with this class's EVENT_NAME.
		 */
		private static void onEvent(Context context, String value) { MobclickAgent.onEvent(context, EVENT_NAME, value); }
		public static void Smaato_request(Context context) { onEvent(context, "Smaato_request"); }
		public static void Smaato_impression(Context context) { onEvent(context, "Smaato_impression"); }
		public static void Smaato_click(Context context) { onEvent(context, "Smaato_click"); }
		public static void FB_request(Context context) { onEvent(context, "FB_request"); }
		public static void FB_impression(Context context) { onEvent(context, "FB_impression"); }
		public static void FB_click(Context context) { onEvent(context, "FB_click"); }
		public static void AdmobNoFloor_request(Context context) { onEvent(context, "AdmobNoFloor_request"); }
		public static void AdmobNoFloor_impression(Context context) { onEvent(context, "AdmobNoFloor_impression"); }
		public static void AdmobNoFloor_click(Context context) { onEvent(context, "AdmobNoFloor_click"); }
	}

	/**
	 * Position reported under the event id EditToHomeFullscreen. It has the same nine labels as
	 * HomeFullscreen, so the two positions can be compared label by label.
	 */
	public static class EditToHomeFullscreen {
		private static final String EVENT_NAME = "EditToHomeFullscreen";
		/**
		 * The same as every other class's helper except for the EVENT_NAME it reads, which is this
		 * class's own constant.
		 */
		private static void onEvent(Context context, String value) { MobclickAgent.onEvent(context, EVENT_NAME, value); }
		public static void Smaato_request(Context context) { onEvent(context, "Smaato_request"); }
		public static void Smaato_impression(Context context) { onEvent(context, "Smaato_impression"); }
		public static void Smaato_click(Context context) { onEvent(context, "Smaato_click"); }
		public static void FB_request(Context context) { onEvent(context, "FB_request"); }
		public static void FB_impression(Context context) { onEvent(context, "FB_impression"); }
		public static void FB_click(Context context) { onEvent(context, "FB_click"); }
		public static void AdmobNoFloor_request(Context context) { onEvent(context, "AdmobNoFloor_request"); }
		public static void AdmobNoFloor_impression(Context context) { onEvent(context, "AdmobNoFloor_impression"); }
		public static void AdmobNoFloor_click(Context context) { onEvent(context, "AdmobNoFloor_click"); }
	}

	/**
	 * Position reported under the event id ShareBackFullscreen. Its nine labels match those of the
	 * other positions.
	 */
	public static class ShareBackFullscreen {
		private static final String EVENT_NAME = "ShareBackFullscreen";
		/**
		 * Reads this class's EVENT_NAME, so a label sent from here is never counted under another
		 * position.
		 */
		private static void onEvent(Context context, String value) { MobclickAgent.onEvent(context, EVENT_NAME, value); }
		public static void Smaato_request(Context context) { onEvent(context, "Smaato_request"); }
		public static void Smaato_impression(Context context) { onEvent(context, "Smaato_impression"); }
		public static void Smaato_click(Context context) { onEvent(context, "Smaato_click"); }
		public static void FB_request(Context context) { onEvent(context, "FB_request"); }
		public static void FB_impression(Context context) { onEvent(context, "FB_impression"); }
		public static void FB_click(Context context) { onEvent(context, "FB_click"); }
		public static void AdmobNoFloor_request(Context context) { onEvent(context, "AdmobNoFloor_request"); }
		public static void AdmobNoFloor_impression(Context context) { onEvent(context, "AdmobNoFloor_impression"); }
		public static void AdmobNoFloor_click(Context context) { onEvent(context, "AdmobNoFloor_click"); }
	}

	/**
	 * Position reported under the event id ShareToHomeFullscreen. It keeps the same request,
	 * impression and click labels for each network.
	 */
	public static class ShareToHomeFullscreen {
		private static final String EVENT_NAME = "ShareToHomeFullscreen";
		/**
		 * Sends its value under ShareToHomeFullscreen only.
		 */
		private static void onEvent(Context context, String value) { MobclickAgent.onEvent(context, EVENT_NAME, value); }
		public static void Smaato_request(Context context) { onEvent(context, "Smaato_request"); }
		public static void Smaato_impression(Context context) { onEvent(context, "Smaato_impression"); }
		public static void Smaato_click(Context context) { onEvent(context, "Smaato_click"); }
		public static void FB_request(Context context) { onEvent(context, "FB_request"); }
		public static void FB_impression(Context context) { onEvent(context, "FB_impression"); }
		public static void FB_click(Context context) { onEvent(context, "FB_click"); }
		public static void AdmobNoFloor_request(Context context) { onEvent(context, "AdmobNoFloor_request"); }
		public static void AdmobNoFloor_impression(Context context) { onEvent(context, "AdmobNoFloor_impression"); }
		public static void AdmobNoFloor_click(Context context) { onEvent(context, "AdmobNoFloor_click"); }
	}

	/**
	 * Position reported under the event id PreviewBackFullscreen, with the same nine labels.
	 */
	public static class PreviewBackFullscreen {
		private static final String EVENT_NAME = "PreviewBackFullscreen";
		/**
		 * Uses this class's EVENT_NAME, which is the only difference from the other helpers.
		 */
		private static void onEvent(Context context, String value) { MobclickAgent.onEvent(context, EVENT_NAME, value); }
		public static void Smaato_request(Context context) { onEvent(context, "Smaato_request"); }
		public static void Smaato_impression(Context context) { onEvent(context, "Smaato_impression"); }
		public static void Smaato_click(Context context) { onEvent(context, "Smaato_click"); }
		public static void FB_request(Context context) { onEvent(context, "FB_request"); }
		public static void FB_impression(Context context) { onEvent(context, "FB_impression"); }
		public static void FB_click(Context context) { onEvent(context, "FB_click"); }
		public static void AdmobNoFloor_request(Context context) { onEvent(context, "AdmobNoFloor_request"); }
		public static void AdmobNoFloor_impression(Context context) { onEvent(context, "AdmobNoFloor_impression"); }
		public static void AdmobNoFloor_click(Context context) { onEvent(context, "AdmobNoFloor_click"); }
	}

	/**
	 * Position reported under the event id EditToShareFullscreen. Its labels are the same nine as
	 * the other positions, in the same groups of request, impression and click per network.
	 */
	public static class EditToShareFullscreen {
		private static final String EVENT_NAME = "EditToShareFullscreen";
		/**
		 * Sends the label under EditToShareFullscreen.
		 */
		private static void onEvent(Context context, String value) { MobclickAgent.onEvent(context, EVENT_NAME, value); }
		public static void Smaato_request(Context context) { onEvent(context, "Smaato_request"); }
		public static void Smaato_impression(Context context) { onEvent(context, "Smaato_impression"); }
		public static void Smaato_click(Context context) { onEvent(context, "Smaato_click"); }
		public static void FB_request(Context context) { onEvent(context, "FB_request"); }
		public static void FB_impression(Context context) { onEvent(context, "FB_impression"); }
		public static void FB_click(Context context) { onEvent(context, "FB_click"); }
		public static void AdmobNoFloor_request(Context context) { onEvent(context, "AdmobNoFloor_request"); }
		public static void AdmobNoFloor_impression(Context context) { onEvent(context, "AdmobNoFloor_impression"); }
		public static void AdmobNoFloor_click(Context context) { onEvent(context, "AdmobNoFloor_click"); }
	}

	/**
	 * Position reported under the event id ShareSaveFullscreen, with the same nine labels.
	 */
	public static class ShareSaveFullscreen {
		private static final String EVENT_NAME = "ShareSaveFullscreen";
		/**
		 * Uses this class's EVENT_NAME for every label it sends.
		 */
		private static void onEvent(Context context, String value) { MobclickAgent.onEvent(context, EVENT_NAME, value); }
		public static void Smaato_request(Context context) { onEvent(context, "Smaato_request"); }
		public static void Smaato_impression(Context context) { onEvent(context, "Smaato_impression"); }
		public static void Smaato_click(Context context) { onEvent(context, "Smaato_click"); }
		public static void FB_request(Context context) { onEvent(context, "FB_request"); }
		public static void FB_impression(Context context) { onEvent(context, "FB_impression"); }
		public static void FB_click(Context context) { onEvent(context, "FB_click"); }
		public static void AdmobNoFloor_request(Context context) { onEvent(context, "AdmobNoFloor_request"); }
		public static void AdmobNoFloor_impression(Context context) { onEvent(context, "AdmobNoFloor_impression"); }
		public static void AdmobNoFloor_click(Context context) { onEvent(context, "AdmobNoFloor_click"); }
	}

	/**
	 * Position reported under the event id UnlockFullscreen. It is the last of the eight positions
	 * and has the same nine labels.
	 */
	public static class UnlockFullscreen {
		private static final String EVENT_NAME = "UnlockFullscreen";
		/**
		 * Sends the label under UnlockFullscreen.
		 */
		private static void onEvent(Context context, String value) { MobclickAgent.onEvent(context, EVENT_NAME, value); }
		public static void Smaato_request(Context context) { onEvent(context, "Smaato_request"); }
		public static void Smaato_impression(Context context) { onEvent(context, "Smaato_impression"); }
		public static void Smaato_click(Context context) { onEvent(context, "Smaato_click"); }
		public static void FB_request(Context context) { onEvent(context, "FB_request"); }
		public static void FB_impression(Context context) { onEvent(context, "FB_impression"); }
		public static void FB_click(Context context) { onEvent(context, "FB_click"); }
		public static void AdmobNoFloor_request(Context context) { onEvent(context, "AdmobNoFloor_request"); }
		public static void AdmobNoFloor_impression(Context context) { onEvent(context, "AdmobNoFloor_impression"); }
		public static void AdmobNoFloor_click(Context context) { onEvent(context, "AdmobNoFloor_click"); }
	}
}
