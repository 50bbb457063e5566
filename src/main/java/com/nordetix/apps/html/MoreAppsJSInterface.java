package com.nordetix.apps.html;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.nordetix.moreapp.util.RCAppUtils;

/** What the more-apps page may call from JavaScript, as more_js_inf. */
public class MoreAppsJSInterface {
	private Activity mActivity;
	private WebView mWebView;

	public MoreAppsJSInterface(Activity activity, WebView webView) {
		mActivity = activity;
		mWebView = webView;
	}

	/** Opens the store page of an app the page lists. */
	@JavascriptInterface
	public void openApp(String packageName) {
		if (mActivity != null) {
			RCAppUtils.searchAppInGooglePlay(mActivity, packageName);
		}
	}

	public void recyle() {
		mActivity = null;
		mWebView = null;
	}
}
