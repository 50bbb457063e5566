package com.nordetix.apps.html;

import android.app.Activity;
import android.webkit.WebView;

/** What the more-apps page may reach from JavaScript, as more_js_inf; recyle() lets go of the screen. */
public class MoreAppsJSInterface {
	private Activity mActivity;
	private WebView mWebView;

	public MoreAppsJSInterface(Activity activity, WebView webView) {
		mActivity = activity;
		mWebView = webView;
	}

	public void recyle() {
		mActivity = null;
		mWebView = null;
	}
}
