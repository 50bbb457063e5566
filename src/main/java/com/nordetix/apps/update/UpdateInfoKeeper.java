/*
 * Stores update-check data in the private preference file app_update. The cached update record is
 * four keys, written together by saveUpdateInfo and removed together by clearUpdateInfo. The
 * server version, the last attention time and the per-version delays are separate keys that
 * clearing leaves in place. Every write uses commit, so the value is on disk when the method
 * returns.
 */
package com.nordetix.apps.update;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps what the update check learns: a forced update to show again, the server's version and the user's delays. */
public class UpdateInfoKeeper {
	private static final String PREF_NAME = "app_update";
	private static final String PREF_KEY_VERSION_CODE = "version_code";
	private static final String PREF_KEY_VERSION_NAME = "version_name";
	private static final String PREF_KEY_VERSION_DESC = "version_desc";
	private static final String PREF_KEY_MUST = "must";
	private static final String PREF_KEY_SERVICE_VERSION = "service_version";
	private static final String PREF_KEY_LAST_ATTENTION_TIME = "last_attention_time";
	/**
	 * Prefix for one key per version: the delay for version 12 is stored under update_delay_12.
	 */
	private static final String PREF_KEY_UPDATE_DELAY = "update_delay_";

	private static SharedPreferences getPreference(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static ApplicationUpdate getCacheUpdateInfo(Context context) {
		SharedPreferences pref = getPreference(context);
		// The version code key marks a cached record; if it is missing there is no record and null
		// is returned.
		if (!pref.contains(PREF_KEY_VERSION_CODE)) {
			return null;
		}
		ApplicationUpdate update = new RCAppUpdate();
		update.setNewVersionCode(pref.getInt(PREF_KEY_VERSION_CODE, 0));
		update.setNewVersionName(pref.getString(PREF_KEY_VERSION_NAME, null));
		update.setVersionDesc(pref.getString(PREF_KEY_VERSION_DESC, null));
		update.setMust(pref.getBoolean(PREF_KEY_MUST, false));
		// Always true here, because the flag itself is not stored, only the four fields.
		update.setUpdate(true);
		return update;
	}

	public static void saveUpdateInfo(Context context, ApplicationUpdate update) {
		getPreference(context).edit().putInt(PREF_KEY_VERSION_CODE, update.getNewVersionCode())
				.putString(PREF_KEY_VERSION_NAME, update.getNewVersionName())
				.putString(PREF_KEY_VERSION_DESC, update.getVersionDesc())
				.putBoolean(PREF_KEY_MUST, update.isMust()).commit();
	}

	public static void clearUpdateInfo(Context context) {
		getPreference(context).edit().remove(PREF_KEY_VERSION_CODE).remove(PREF_KEY_VERSION_NAME)
				.remove(PREF_KEY_VERSION_DESC).remove(PREF_KEY_MUST).commit();
	}

	public static void setServiceVersion(Context context, int versionCode) {
		getPreference(context).edit().putInt(PREF_KEY_SERVICE_VERSION, versionCode).commit();
	}

	/**
	 * Returns 0 when it was never set, as getUpdateDelayTime does for a version with no delay
	 * stored.
	 */
	public static long getLastAttentionTime(Context context) {
		return getPreference(context).getLong(PREF_KEY_LAST_ATTENTION_TIME, 0);
	}

	public static void setLastAttentionTime(Context context, long time) {
		getPreference(context).edit().putLong(PREF_KEY_LAST_ATTENTION_TIME, time).commit();
	}

	/**
	 * Each version code has its own key, so a delay set for one version does not carry over to the
	 * next.
	 */
	public static long getUpdateDelayTime(Context context, int versionCode) {
		return getPreference(context).getLong(PREF_KEY_UPDATE_DELAY + versionCode, 0);
	}

	public static void setUpdateDelay(Context context, int versionCode, long time) {
		getPreference(context).edit().putLong(PREF_KEY_UPDATE_DELAY + versionCode, time).commit();
	}
}
