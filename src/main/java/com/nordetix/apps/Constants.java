/*
 * Defines the endpoint URLs, each built by appending a path to one private base, along with fixed
 * values used by the loader tasks. These include the version and directory names, the platform
 * code, the server's success status and grouped integer codes. The tasks compare response "status"
 * fields against the success code and send the platform code with each request.
 */
package com.nordetix.apps;

public class Constants {

	/**************************Request URL.**************************/
	private static final String URL_MORE_APP_BASE = "https://moreapp.vendor.example/pbweb/";
	/**
	 * Every endpoint is concatenated from the private base, so moving the host means editing only
	 * that one field.
	 */
	public static final String URL_LOAD_APPS = URL_MORE_APP_BASE + "app/getList.do";
	public static final String URL_LOAD_APP_CONFIG = URL_MORE_APP_BASE + "app/getAppConfig.do";
	
	public static final String URL_INSTALL_LOG = URL_MORE_APP_BASE + "app/installLog.do";
	
	public static final String URL_LOAD_HTML = URL_MORE_APP_BASE + "moreapps/url.do";
	
	/**
	 * LoadAndroidAppTask.AppLoadTask.requestHasNewApp posts the locally stored maximum app id here
	 * and reads back an "isMax" flag.
	 */
	public static final String URL_HAS_NEW_APP = URL_MORE_APP_BASE + "moreapps/getMaxAppListIdByAppId.do";
	
	/**
	 * The endpoint posted to by LoadAndroidAppTask when its cached Android app list has expired.
	 */
	public static final String URL_ANDROID_APP_LIST = URL_MORE_APP_BASE + "app/getAndroidAppList.do";
	
	/** Upload the click log when user click the app item.*/
	public static final String URL_MORE_APP_CLICK_UPLOAD = URL_MORE_APP_BASE + "app/sendLog.do";
	
	public static final String URL_SEND_CLICK_LOG = URL_MORE_APP_BASE + "app/sendAdvLog.do";
	
	public static final float MORE_APP_VERSION = 2.1f;
	
	public static final String APP_DIR_BASE = ".nordetix";
	
	public static final String HTML_DIR = ".htmls";
	
	/**Android Platform.*/
	public static final int PLAT_ANDROID = 1;
	
	/**
	 * A response counts as a success only when its "status" equals this value; any other value
	 * yields no list.
	 */
	public static final int RESPONSE_STATE_SUCCESS = 10000;
	
	
	public static final class AppClickSource {
		public static final int CLICK_SOURCE_MOREAPP = 1;
		public static final int CLICK_SOURCE_SHARE = 2;
		public static final int CLICK_SOURCE_POPUP = 3;
	}

	public static final class AppState {
		public static final int STATE_POPUP = 1001;
	}
}
