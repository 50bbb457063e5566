/*
 * Shows a page of more apps, downloaded as a local HTML file, in a WebView with JavaScript on. At
 * creation it asks RCAppsKeeper for a stored MoreAppHtml. If there is none, a LoadHtmlTask fetches
 * the page address and length over protocol buffers and stores the result. Either way the
 * MoreAppHtml goes to the MoreAppHtmlDownloader singleton, which calls back onDonwloadSucceed with
 * a local path or onDonwloadFailed. One loading dialog spans the chain, and onDestroy cancels the
 * task, detaches the listener and frees the WebView.
 */
package com.nordetix.apps.html;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.nordetix.apps.Constants;
import com.nordetix.apps.R;
import com.nordetix.apps.RCAppsKeeper;
import com.nordetix.apps.bean.MoreAppHtml;
import com.nordetix.moreapp.protocol.buffer.MoreAppInfo;
import com.nordetix.moreapp.util.RCAppUtils;
import com.nordetix.moreapp.util.SendProtocolBuffer;

public class MoreApplicationsHtmlActivity extends Activity implements MoreAppHtmlDownloader.HtmlDownloadingListener {

	private WebView mWebView;
	/**
	 * Kept so onDestroy can cancel the fetch while it is still running.
	 */
	private LoadHtmlTask mloadTask;

	private ProgressDialog mLoadingDialog;
	/**
	 * Counts download failures for the whole life of the activity and is never reset; with
	 * MAX_FAILED_TIME at 2, the first failure retries and the second shows the failure toast.
	 */
	private int failedTime = 0;
	private static final int MAX_FAILED_TIME = 2;

	/**
	 * Null until a page has been loaded; onDestroy checks it before calling recyle.
	 */
	private MoreAppsJSInterface mJSInterface;

	private static final String JS_INTERFACE_NAME = "more_js_inf";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_nordetix_sdk_more_apps_html);
		initView();
		// initView runs first so mWebView is set before any download callback reaches
		// loadHtmlPage.
		initHtml();
	}

	private void initHtml() {
		MoreAppHtml html = RCAppsKeeper.getHtml(getApplicationContext());
		// Without stored page info, the dialog is shown here before the network fetch; the stored
		// path gets its dialog from loadHtml instead.
		if (html == null) {
			showLoadingDialog();
			startLoadMoreAppHtmlUrl();
		} else {
			loadHtml(html);
		}
	}

	private void startLoadMoreAppHtmlUrl() {
		// A new task is built on each call because an AsyncTask can be executed only once; the
		// retry in onDonwloadFailed depends on this.
		mloadTask = new LoadHtmlTask();
		mloadTask.execute();
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initView() {
		mWebView = findViewById(R.id.wb_moreapp);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 隐藏缩放控件
		webSettings.setBuiltInZoomControls(false);
		// 禁用缩放功能
		webSettings.setSupportZoom(false);
		webSettings.setSaveFormData(false);
		// Wide viewport together with overview mode scales the page to fit the screen width.
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 禁用长按震动
		mWebView.setHapticFeedbackEnabled(false);
	}

	class LoadHtmlTask extends AsyncTask<Void, Void, MoreAppHtml> {

		@Override
		protected MoreAppHtml doInBackground(Void... params) {
			try {
				// Sends an HtmlReq carrying the id, language, platform, version code and state 1,
				// and parses the reply bytes as HtmlRes; any exception from sending or parsing
				// ends in null.
				MoreAppInfo.HtmlRes res = MoreAppInfo.HtmlRes.parseFrom(SendProtocolBuffer.httpSend(
						"https://api.example/pbweb/moreapps/url.do", MoreAppInfo.HtmlReq
								.newBuilder()
								.setAid(
										RCAppUtils
												.getRCAdId(getApplicationContext()))
								.setLang(RCAppUtils.getLanguage())
								.setPlat(Constants.PLAT_ANDROID)
								.setVer(
										RCAppUtils
												.getApplicationVersionCode(getApplicationContext()))
								.setState(1).build()
								.toByteArray()));

				if (res.getStat() == Constants.RESPONSE_STATE_SUCCESS) {
					String newHtml = res.getUrl();
					// The length arrives as a string, so a non-numeric value throws
					// NumberFormatException, which is caught and yields null.
					long newHtmlFileLength = Long.parseLong(res.getLen());
					return new MoreAppHtml(newHtml, newHtmlFileLength);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(MoreAppHtml result) {
			super.onPostExecute(result);
			if (result != null) {
				// Stored before loading, so the next launch skips the network request.
				RCAppsKeeper.setHtml(getApplicationContext(), result);
				loadHtml(result);
			} else {
				// A null result ends the flow with the failure toast; unlike a download failure,
				// there is no retry here.
				dismissLoadingDialog();
				Toast.makeText(getApplicationContext(),
						R.string.rc_apps_more_app_load_fail, Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

	@Override
	public void onDonwloadSucceed(String path) {
		dismissLoadingDialog();
		RCAppsKeeper.setNewAppSaw(getApplicationContext());

		// A path of /x/index.html becomes /x/index.html?ver= followed by MORE_APP_VERSION.
		String finalPath = new StringBuilder(String.valueOf(path)).append("?ver=")
				.append(Constants.MORE_APP_VERSION).toString();

		loadHtmlPage(finalPath);
	}

	private void loadHtmlPage(String path) {
		StringBuilder sbPath = new StringBuilder();
		sbPath.append("file://").append(path);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// only the downloaded page runs here, with JavaScript and more_js_inf; other links open outside
				if (url.startsWith("file://")) {
					view.loadUrl(url);
				} else {
					try {
						// Non-file links go to whatever app handles ACTION_VIEW; if none exists,
						// the exception is logged and the link is ignored.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				// Returning true on both branches tells the WebView the navigation was handled
				// here.
				return true;
			}
		});

		// The interface is attached before loadUrl so page scripts can reach it from the first
		// load.
		mJSInterface = new MoreAppsJSInterface(this, mWebView);
		mWebView.addJavascriptInterface(mJSInterface, JS_INTERFACE_NAME);
		mWebView.loadUrl(sbPath.toString());
	}

	@Override
	public void onDonwloadFailed() {
		failedTime++;
		if (failedTime < MAX_FAILED_TIME) {
			// A retry restarts the whole chain from the server request, not only the download.
			startLoadMoreAppHtmlUrl();
		} else {
			dismissLoadingDialog();
			Toast.makeText(getApplicationContext(),
					R.string.rc_apps_more_app_load_fail, Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void loadHtml(MoreAppHtml html) {
		showLoadingDialog();
		// Callbacks come back to this activity's onDonwloadSucceed or onDonwloadFailed.
		MoreAppHtmlDownloader.getInstance().startDownload(html, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (mloadTask != null) {
				if (mloadTask.getStatus() == AsyncTask.Status.RUNNING) {
					// Only a running task is cancelled; once cancelled, onPostExecute is not
					// called, so no WebView work follows destruction.
					mloadTask.cancel(true);
				}
			}
			mWebView.stopLoading();
			// Detached so the singleton downloader stops calling into the destroyed activity.
			MoreAppHtmlDownloader.getInstance().removeHtmlDownloadingListener();
			if(mJSInterface != null){
				mJSInterface.recyle();
			}
			mWebView.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showLoadingDialog() {
		// Created lazily once and reused by later show calls.
		if (mLoadingDialog == null) {
			mLoadingDialog = new ProgressDialog(this);
			mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		if (!mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
			// Setting content after show replaces the default spinner body with the custom loading
			// layout.
			mLoadingDialog.setContentView(R.layout.com_nordetix_sdk_loading_dialog);
		}
	}

	private void dismissLoadingDialog() {
		if (mLoadingDialog != null) {
			if (mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}

		}
	}
}
