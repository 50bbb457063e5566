/*
 * Checks a server for a newer version of the app and shows an update dialog. Construction reads
 * the installed versionCode and at once shows any cached update that is still newer. The
 * background step posts a JSON request and parses the reply into an ApplicationUpdate.
 * onPostExecute then records the server version, notifies the listener and, depending on the mode,
 * shows a forced or a normal dialog. isDialogShow limits each task to one dialog attempt, and
 * UpdateInfoKeeper keeps the cache, the postponement times and the last time a dialog was shown.
 */
package com.nordetix.apps.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.nordetix.apps.R;
import com.nordetix.moreapp.util.RCAppUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdateTask extends AsyncTask<Void, Void, ApplicationUpdate> {

	private Activity context; // 上下文
	private int currentVersionCode;// 当前版本号

	/**
	 * Optional custom layouts; when null, an AlertDialog built by RCAppUtils is used instead.
	 */
	private View mDialogViewNormal;
	private View mDialogViewMust;

	// 过期时间 3*24h=72h=3天
	private static final long DELAY_TIME = 3 * 24 * 60 * 60 * 1000;
	/**
	 * Used as both the connect timeout and the socket read timeout, so 10 seconds each.
	 */
	private static final int TIME_OUT = 10000;
	private UpdateCheckMode mMode;

	private OnCheckUpdateStateListener mListener;

	/**
	 * Set at the first showUpdateDialog call even when the same-day rule then suppresses the
	 * normal dialog, so every later call on this task returns at once.
	 */
	private boolean isDialogShow = false;

	public CheckUpdateTask(Activity context,
			OnCheckUpdateStateListener listener, UpdateCheckMode mode) {
		mListener = listener;
		init(context, mode);
	}

	public CheckUpdateTask(Activity context,
			OnCheckUpdateStateListener listener, UpdateCheckMode mode,
			View dialogViewNormal, View dialogViewMust) {
		mListener = listener;
		mDialogViewNormal = dialogViewNormal;
		mDialogViewMust = dialogViewMust;
		init(context, mode);
	}

	public CheckUpdateTask(Activity context, UpdateCheckMode mode) {
		init(context, mode);
	}

	public CheckUpdateTask(Activity context, UpdateCheckMode mode,
			View dialogViewNormal, View dialogViewMust) {
		mDialogViewNormal = dialogViewNormal;
		mDialogViewMust = dialogViewMust;
		init(context, mode);
	}

	private void init(Activity context, UpdateCheckMode mode) {

		this.context = context;
		// Read before checkVersion, which compares the cached update against it.
		this.currentVersionCode = getCurrentVersionCode(context);
		mMode = mode;
		
		// 检查缓存中的版本号
		checkVersion();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Null for the constructors that take no listener.
		if (mListener != null) {
			mListener.onCheckStart();
		}
	}
	
	// 读取缓存的更新信息
	private void checkVersion() {
		ApplicationUpdate cacheUpdate = UpdateInfoKeeper
				.getCacheUpdateInfo(context);
		// A cached record is kept only while it is newer than the installed app: cached 12 with
		// installed 12 clears it.
		if (cacheUpdate != null && currentVersionCode < cacheUpdate.getNewVersionCode()) {
			showUpdateDialog(cacheUpdate);
		} else {
			UpdateInfoKeeper.clearUpdateInfo(context);
		}
	}

	private int getCurrentVersionCode(Context context) {
		// Stays 0 if the package lookup fails, so any positive server code then counts as newer.
		int currentVersionCode = 0;
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager
					.getPackageInfo(context.getPackageName(), 0);
			currentVersionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return currentVersionCode;
	}

	@Override
	protected ApplicationUpdate doInBackground(Void... params) {
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpParams, TIME_OUT);
			HttpClient client = new DefaultHttpClient(httpParams);
			HttpPost post = new HttpPost(
					"https://api.example/pbweb/app/getAppConfig.do");
			HttpResponse response;
			try {
				// Errors while building or sending the body, or while parsing the reply, are
				// caught below and give null; a non-OK status also falls through to null.
				post.setEntity(new StringEntity(getRequestParams(), "UTF-8"));
				response = client.execute(post);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String result = readContent(response.getEntity()
							.getContent());
					Log.e("moreapp", result);
					return analyzeResult(result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
	}

	@Override
	protected void onPostExecute(ApplicationUpdate result) {
		super.onPostExecute(result);
		if (result != null) {
			// Stored only when the reply parsed.
			UpdateInfoKeeper.setServiceVersion(context,
					result.getNewVersionCode());
		}
		// The listener hears the result before any dialog is shown.
		invokeListener(result);
		// A mode other than AUTO or HAND, including null, shows no dialog.
		if (mMode == UpdateCheckMode.AUTO) {
			if (isNeedShowUpdateDialog(result)) {
				showUpdateDialog(result);
			}
		} else if (mMode == UpdateCheckMode.HAND) {
			if (hasUpdate(result)) {
				showUpdateDialog(result);
			}
		}
	}

	private void invokeListener(ApplicationUpdate result) {
		if (mListener != null) {
			if(result == null){
				// Null means the request or parsing failed, which is reported apart from having no
				// update.
				mListener.onError();
			}else{
				if (hasUpdate(result)) {
					mListener.onHasUpdate(result);
				} else {
					mListener.onNoUpdate();
				}
			}
		}

	}

	private boolean hasUpdate(ApplicationUpdate result) {
		if (result != null && result.hasUpdate()) {
			return true;
		}
		return false;
	}

	private void showUpdateDialog(ApplicationUpdate update) {
		if (isDialogShow) {
			return;
		}
		isDialogShow = true;
		if (update.isMust()) {
			// Only forced updates are cached, so checkVersion shows them again at the next
			// construction, even without network, until the installed version catches up.
			UpdateInfoKeeper.saveUpdateInfo(context, update);
			showMustUpdateDialog(update);
		} else {
			// In HAND mode the normal dialog always shows; otherwise it shows only if none was
			// shown earlier on the same day.
			if (mMode == UpdateCheckMode.HAND
					|| !RCAppUtils.isSameDay(System.currentTimeMillis(),
							UpdateInfoKeeper.getLastAttentionTime(context))) {
				showNormalUpdateDialog(update);
			}
		}
	}

	private void showNormalUpdateDialog(ApplicationUpdate update) {
		Dialog mUpdateDialog;
		if (mDialogViewNormal == null) {
			// One listener serves both buttons and tells them apart by the which argument.
			DialogInterface.OnClickListener updateListener = new UpdateDialogClickListener(
					context, update.getNewVersionCode());
			mUpdateDialog = RCAppUtils.getAlertDialogBuilder(context)
					.setMessage(update.getVersionDesc())
					.setTitle(context.getString(R.string.update_dialog_title))
					.setNegativeButton(R.string.attention_later, updateListener)
					.setPositiveButton(R.string.update_now, updateListener)
					.create();

		} else {
			mUpdateDialog = getCustomDialog();
			mUpdateDialog.setContentView(mDialogViewNormal);
			initDialogView(mDialogViewNormal, update, mUpdateDialog);
		}
		// Not cancelable, so only a button closes it.
		mUpdateDialog.setCancelable(false);
		mUpdateDialog.show();

		// Feeds the same-day check in showUpdateDialog.
		UpdateInfoKeeper.setLastAttentionTime(context,
				System.currentTimeMillis());
	}

	private boolean isNeedShowUpdateDialog(ApplicationUpdate result) {
		if (result != null && result.hasUpdate()
				&& !isNeedDelayUpdate(result)) {
			// Activity正在运行时才能显示Dialog
			if (context != null && !context.isFinishing()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 是否延迟更新
	 */
	private boolean isNeedDelayUpdate(ApplicationUpdate update) {
		// 如果上一次点击稍后更新小于3天,则要延迟更新
		if ((System.currentTimeMillis() - UpdateInfoKeeper
				.getUpdateDelayTime(context, update.getNewVersionCode())) < DELAY_TIME) {
			// Later pressed at time t and checked at t plus two days gives 172,800,000 ms, which
			// is under 259,200,000, so the update stays postponed.
			return true;
		}
		return false;
	}

	/**
	 * 解析http请求结果
	 */
	private ApplicationUpdate analyzeResult(String result)
			throws JSONException {
		// A missing key makes getJSONObject, getString or getInt throw JSONException, which
		// doInBackground catches, returning null.
		JSONObject resultObject = new JSONObject(result);
		JSONObject configObject = resultObject.getJSONObject("appConfig");
		String newVersion = configObject.getString("serverVersion");
		String desc = configObject.getString("verText");
		int newVersionCode = configObject.getInt("versionCode");
		int mustUpdate = configObject.getInt("isUpdate");// 是否强制 1- 强制
		// Only exactly 1 forces the update; any other value gives a normal update.
		boolean must = mustUpdate == 1;
		// 是否有新版本
		boolean update = (newVersionCode > currentVersionCode);
		// The update flag compares version codes: server 15 against installed 14 is true, while
		// equal codes give false.
		ApplicationUpdate applicationUpdate = new RCAppUpdate();
		applicationUpdate.setMust(must);
		applicationUpdate.setUpdate(update);
		applicationUpdate.setVersionDesc(desc);
		applicationUpdate.setNewVersionCode(newVersionCode);
		applicationUpdate.setNewVersionName(newVersion);

		return applicationUpdate;
	}

	private String getRequestParams() throws PackageManager.NameNotFoundException,
			JSONException {
		// The body holds the default locale language, the app id and the device id.
		JSONObject object = new JSONObject();
		// 语言
		object.put("language", Locale.getDefault().getLanguage());
		// appid应用标识
		object.put("appId", RCAppUtils.getRCAdId(context));
		// 设备标识
		object.put("deviceId", RCAppUtils.getDeviceId(context));
		Log.e("moreapp", object.toString());
		return object.toString();
	}

	/**
	 * 读取网络上的内容
	 */
	private String readContent(InputStream is) throws IOException {
		// Reads 1 KB chunks until read returns -1, then decodes everything at once, so a multibyte
		// UTF-8 character split across chunks still decodes correctly.
		byte[] buffer = new byte[1024];
		int len;
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		while ((len = is.read(buffer)) != -1) {
			content.write(buffer, 0, len);
		}
		is.close();
		return content.toString("UTF-8");
	}

	class UpdateDialogClickListener implements DialogInterface.OnClickListener {
		private Context mContext;
		private int mVersion;

		public UpdateDialogClickListener(Context context, int versionCode) {

			this.mContext = context;
			this.mVersion = versionCode;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				// 立即更新,跳离到GooglePlay
				RCAppUtils.searchAppInGooglePlay(mContext,
						mContext.getPackageName());
				break;
			case DialogInterface.BUTTON_NEGATIVE:

				// The stored time is what isNeedDelayUpdate later compares with DELAY_TIME.
				UpdateInfoKeeper.setUpdateDelay(mContext, mVersion, System.currentTimeMillis());
				break;
			}
			// Both buttons close the dialog after their action.
			dialog.dismiss();
		}

	}

	private void showMustUpdateDialog(final ApplicationUpdate update) {
		Dialog mUpdateDialog;
		if (mDialogViewMust == null) {

			mUpdateDialog = RCAppUtils
					.getAlertDialogBuilder(context)
					.setMessage(update.getVersionDesc())
					.setTitle(context.getString(R.string.update_dialog_title))
					.setPositiveButton(R.string.update_now,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									RCAppUtils
											.searchAppInGooglePlay(context,
													context.getPackageName());
									// Keeps the forced dialog on screen after the store is opened,
									// through the helper below.
									setDialogNotAutoDismiss(dialog);
								}
							}).create();

		} else {
			mUpdateDialog = getCustomDialog();
			mUpdateDialog.setContentView(mDialogViewMust);
			initDialogView(mDialogViewMust, update, mUpdateDialog);
		}
		// Back is taken by the key listener instead of closing the dialog, so the user can only
		// update or leave.
		mUpdateDialog.setCancelable(false);
		mUpdateDialog
				.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							// Returning true consumes the key after finishing the host activity.
							context.finish();
							return true;
						}
						return false;
					}
				});
		mUpdateDialog.show();
	}

	private void initDialogView(View dialogView, final ApplicationUpdate update,
			final Dialog dialog) {
		// The title and description views are optional, but both button ids must exist in the
		// layout, or setOnClickListener below throws NullPointerException.
		TextView mTextTitle = dialogView
				.findViewById(R.id.textview_rc_update_title);
		if (mTextTitle != null) {
			mTextTitle.setText(update.getNewVersionName());
		}

		TextView mTextDesc = dialogView
				.findViewById(R.id.textview_rc_update_desc);
		if (mTextDesc != null) {
			mTextDesc.setText(update.getVersionDesc());
		}

		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int viewId = v.getId();
				if (viewId == R.id.button_rc_update_rightnow) {
					RCAppUtils
							.searchAppInGooglePlay(context,
									context.getPackageName());
					// A forced update leaves the dialog open after opening the store.
					if (!update.isMust()) {
						dialog.dismiss();
					}
				} else if (viewId == R.id.button_rc_update_nexttime) {
					// Postponement is recorded per version code, so a newer server version is not
					// delayed by it.
					UpdateInfoKeeper.setUpdateDelay(context,
							update.getNewVersionCode(),
							System.currentTimeMillis());
					dialog.dismiss();
				}
			}
		};
		View tempView = dialogView.findViewById(R.id.button_rc_update_nexttime);
		tempView.setOnClickListener(listener);
		tempView = dialogView.findViewById(R.id.button_rc_update_rightnow);
		tempView.setOnClickListener(listener);
	}

	public static void setDialogNotAutoDismiss(DialogInterface dialog) {
		try {
			// The field is looked up only on the direct superclass of the dialog's runtime class;
			// if it is absent there, the exception is caught and logged. Clearing mShowing makes
			// the dismiss that AlertDialog runs after a button click do nothing, so the dialog
			// stays visible.
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			// 将mShowing变量设为false，表示对话框已关闭
			field.set(dialog, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Dialog getCustomDialog() {

		// The dialog's look and behaviour come from RCAppUtils, and its content view is set by the
		// caller.
		return RCAppUtils.getCustomDialog(context);
	}
}
