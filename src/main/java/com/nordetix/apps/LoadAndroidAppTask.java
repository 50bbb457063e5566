/*
 * Keeps one shared loader that fetches the Android app list from the server when the cached copy
 * has expired, saves it to the database, and otherwise falls back to the database. The wrapper
 * registers itself as the inner AsyncTask's only listener and passes each result on to its own
 * callback list. That list is guarded by a lock on the task object. Callers take the instance from
 * getInstance, add callbacks, then call execute. Once the task has finished, getInstance builds a
 * fresh wrapper and clears the old one's callbacks, and adding a callback to a finished wrapper
 * throws.
 */
package com.nordetix.apps;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordetix.apps.bean.AndroidApp;
import com.nordetix.apps.bean.AppInfo;
import com.nordetix.apps.db.DatabaseHelper;
import com.nordetix.moreapp.util.DoPost;
import com.nordetix.moreapp.util.RCAppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadAndroidAppTask implements MoreAppsLoadingCallbacks {
	
	private static LoadAndroidAppTask mInstance;
	private List<MoreAppsLoadingCallbacks> mCallbacks = new ArrayList<MoreAppsLoadingCallbacks>();
	private boolean isFinished = false;
	
	private AppLoadTask task;
	
	private LoadAndroidAppTask(Context context) throws Exception {
		task = new AppLoadTask(context);
		task.setMoreAppsLoadingCallback(this);
	}
	
	public static final synchronized LoadAndroidAppTask getInstance(Context context) throws Exception {
		// An AsyncTask can run only once, so a finished task is replaced by a new wrapper rather
		// than reused. Clearing the old callbacks drops references still held by the discarded
		// instance.
		if (mInstance == null || mInstance.getTask().getStatus() == Status.FINISHED) {
			if (mInstance != null) {
				mInstance.clearCallbacks();
			}
			mInstance = new LoadAndroidAppTask(context);
		}
		return mInstance;
	}
	
	private AppLoadTask getTask() {
		return this.task;
	}
	
	public void clearCallbacks() {
		mCallbacks.clear();
	}
	
	public void execute() {
		// Runs only from PENDING, so calling execute again while the task is running or finished
		// does nothing instead of making AsyncTask throw.
		if (task.getStatus() == Status.PENDING) {
			task.execute();
		}
	}
	
	public void addMoreAppsLoadingCallback(MoreAppsLoadingCallbacks callback) throws Exception {
		// The lock is the same AppLoadTask object that onPostExecute locks through
		// synchronized(this), so a callback cannot be added between delivery and the setting of
		// isFinished.
		synchronized (task) {
			if (isFinished) {
				throw new Exception("cannot add callback when task is over,"
						+ "you should call getInstance again to get a new task");
			}
			// Duplicates are skipped, so each callback is told at most once per load.
			if (!mCallbacks.contains(callback)) {
				mCallbacks.add(callback);
			}
		}
	}

	@Override
	public void onLoaded(List<? extends AppInfo> appinfos, boolean hasNew,
			String data) {
		// Called from onPostExecute, so callbacks run on the main thread while the task lock is
		// held.
		synchronized (task) {
			for (MoreAppsLoadingCallbacks callback : mCallbacks) {
				callback.onLoaded(appinfos, hasNew, data);
			}
		}
	}

	@Override
	public void onFailed() {
		synchronized (task) {
			for (MoreAppsLoadingCallbacks callback : mCallbacks) {
				callback.onFailed();
			}
		}
	}

	public void removeCallbacks(MoreAppsLoadingCallbacks callback) {
		synchronized (task) {
			if (mCallbacks.contains(callback)) {
				mCallbacks.remove(callback);
			}
		}
	}
	
	public Status getTaskStatus() {
		Status status = null;
		if (getTask() != null) {
			status = getTask().getStatus();
		}
		return status;
	}
	
	class AppLoadTask extends AsyncTask<Void, List<AndroidApp>, List<AndroidApp>> {
		
		private Context mContext;
		private MoreAppsLoadingCallbacks mListener;
		private int mRCAdId;
		private String mPackageName;
		private int mVersionCode;
		
		/**
		 * Keeps the application context, not the caller's, so a running task holds no Activity. A
		 * NameNotFoundException from the lookups propagates out of the wrapper constructor and
		 * getInstance.
		 */
		public AppLoadTask(Context context) throws PackageManager.NameNotFoundException {
			mContext = context.getApplicationContext();
			mRCAdId = RCAppUtils.getRCAdId(context);
			mPackageName = context.getPackageName();
			mVersionCode = RCAppUtils.getVersionCode(
					context, mPackageName);
		}
		
		public void setMoreAppsLoadingCallback(MoreAppsLoadingCallbacks callback) {
			mListener = callback;
		}

		@Override
		protected void onProgressUpdate(List<AndroidApp>... values) {
			super.onProgressUpdate(values);
			// values[0] is the fresh server list that doInBackground publishes only when it
			// contains app ids not found locally.
			preLoadImages(values[0]);
		}

		@Override
		protected List<AndroidApp> doInBackground(Void... params) {
			List<AndroidApp> result = null;
			// The database copy is read before saveApps overwrites it, so the comparison below
			// runs against the old data. For example, local ids {1,2,3} and server ids {1,2,4}
			// count as changed with equal sizes. The dialog flag then stays false unless it was
			// already set, the last share id resets to 0 and the stored max id becomes 4.
			if (RCAppsKeeper.isAndroidAppExpired(mContext)) {
				result = requestAndroidApp();
				List<AndroidApp> localApps = DatabaseHelper.getDatabase(mContext).getApps();
				if (result != null) {
					DatabaseHelper.getDatabase(mContext).saveApps(result);
					// Only additions count: server {1,2} against local {1,2,3} is not a change, so
					// nothing is published or reset.
					if (isApplicationChange(localApps, result)) {
						boolean shouldShowDialog = false;
						if (RCAppsKeeper.isAppCountChnage(mContext)) {
							shouldShowDialog = true;
						} else {
							shouldShowDialog = result.size() != localApps.size() ? true : false;
						}
						RCAppsKeeper.setLastShareAppId(mContext, 0);
						RCAppsKeeper.setAppCountChnage(mContext, shouldShowDialog);
						publishProgress(result);
						if (result.size() > 0) {
							RCAppsKeeper.setLocalMaxId(mContext, getMaxAppId(result));
						}
					}
				}
			} 
			// Reached when the cache has not expired or the request gave nothing usable; the
			// database list is returned instead.
			if (result == null) {
				result = requestLocalApp();
			}
			return result;
		}

		/**
		 * Nested scan over both lists, stopping at the first server id absent from the local list.
		 */
		private boolean isApplicationChange(List<AndroidApp> local,
				List<AndroidApp> web) {
			boolean isChange = false;
			for (int i = 0; i < web.size(); i ++) {
				AndroidApp newApp = web.get(i);
				boolean isContain = false;
				for (int j = 0; j < local.size(); j ++) {
					if (local.get(j).getAppId() == newApp.getAppId()) {
						isContain = true;
						break;
					}
				}
				if (!isContain) {
					isChange = true;
					break;
				}
			}
			return isChange;
		}

		private List<AndroidApp> requestLocalApp() {
			return DatabaseHelper.getDatabase(mContext).getApps();
		}
		
		/**
		 * Returns null on an empty response, a non-success status or any exception. The request
		 * time is refreshed whenever parsing yields a list, even an empty one.
		 */
		private  List<AndroidApp> requestAndroidApp() {
			List<AndroidApp> result = null;
			try {
				String requestParams = buildParams();
				String response = DoPost.doPost(Constants.URL_ANDROID_APP_LIST, requestParams);
				if (!TextUtils.isEmpty(response)) {
					result = buildAppList(response);
					if (result != null) {
						RCAppsKeeper.refreshAndroidAppLastRequestTime(mContext);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(List<AndroidApp> result) {
			super.onPostExecute(result);
			synchronized (this) {
				if (mListener != null) {
					// A null result becomes onFailed. isFinished is set only when a listener
					// exists, and the wrapper constructor always sets one.
					if (result != null) {
						mListener.onLoaded(result, false, null);
					} else {
						mListener.onFailed();
					}
					isFinished = true;
				}
			}
		}
		
		/**
		 * Loads each icon and banner into the disk cache with no listener, warming it for later
		 * display.
		 */
		private void preLoadImages(List<AndroidApp> result) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisc(true).build();
			ImageLoader loader = ImageLoader.getInstance();
			for (AndroidApp app : result) {
				loader.loadImage(app.getIconUrl(), options, null);
				loader.loadImage(app.getDetailUrl(), options, null);
			}
		}
		
		/**
		 * appId, packageName and appName use getters that throw when missing, so one bad entry
		 * discards the whole list, and requestAndroidApp then returns null. The other fields use
		 * opt defaults: an empty string or 0.
		 */
		private List<AndroidApp> buildAppList(String response) throws JSONException {
			List<AndroidApp> apps = null;
			JSONObject jObj = new JSONObject(response);
			int status = jObj.getInt("status");
			if (status == Constants.RESPONSE_STATE_SUCCESS) {
				apps = new ArrayList<AndroidApp>();
				JSONArray list = jObj.getJSONArray("list");
				for (int i = 0; i < list.length(); i ++) {
					JSONObject jsonApp = list.getJSONObject(i);
					int appId = jsonApp.getInt("appId");
					String packageName = jsonApp.getString("packageName");
					String name = jsonApp.getString("appName");
					String cate = jsonApp.optString("appCate");
					int commentCount = jsonApp.optInt("appComment");
					String iconUrl = jsonApp.optString("iconUrl");
					String detailUrl = jsonApp.optString("bannerUrl");
					String price = jsonApp.optString("price");
					String desc = jsonApp.optString("appDesc");
					int state = jsonApp.optInt("state", 0);
					String downloadUrl = jsonApp.optString("downUrl");
					AndroidApp app = new AndroidApp(appId, name, packageName,
							iconUrl, detailUrl, desc, 0, price, commentCount, cate, state, downloadUrl);
					apps.add(app);
				}
			}
			return apps;
		}
		
		private String buildParams() throws JSONException {
			JSONObject jObj = new JSONObject();
			jObj.put("appId", mRCAdId);
			jObj.put("packageName", mPackageName);
			jObj.put("language", RCAppUtils.getLanguage());
			jObj.put("version", mVersionCode);
			jObj.put("platform", Constants.PLAT_ANDROID);
			return jObj.toString();
		}
		
		/**
		 * Returns true only when the status is a success and "isMax" is 1. A failed request or
		 * parse error is caught and yields false.
		 */
		public boolean requestHasNewApp() {
			boolean hasNew = false;
			JSONObject params = new JSONObject();
			try {
				params.put("appId", RCAppsKeeper.getLocalMaxId(mContext));
				params.put("listAppId", mRCAdId);
				String response = DoPost.doPost(Constants.URL_HAS_NEW_APP, params.toString());
				JSONObject jsonRes = new JSONObject(response);
				if (jsonRes.getInt("status") == Constants.RESPONSE_STATE_SUCCESS) {
					hasNew = jsonRes.getInt("isMax") == 1 ? true : false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return hasNew;
		}
		
		/**
		 * Returns 0 for an empty list; callers here call it only on non-empty lists.
		 */
		private int getMaxAppId(List<? extends AppInfo> apps) {
			int maxId = 0;
			for (AppInfo app : apps) {
				int appId = app.getAppId();
				if (appId > maxId) {
					maxId = appId;
				}
			}
			return maxId;
		}
	}
	
}
