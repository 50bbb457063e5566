/*
 * Keeps the "more apps" feature state in one private SharedPreferences file: request timestamps
 * used to throttle refreshes, two max-id counters plus a flag that decide whether new apps are
 * pending, the cached HTML page descriptor, and the last popup and ad app ids. Every setter
 * commits at once, so a later getter in the same process reads the new value. The new-apps check
 * depends on the local max id being kept current and on setNewAppSaw copying it into the showed
 * id.
 */
package com.nordetix.apps;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nordetix.apps.bean.MoreAppHtml;

public class RCAppsKeeper {
    /**
     * 43200000 ms is 12 hours; both isMoreAppInfoExpired and isAndroidAppExpired use this one
     * limit.
     */
    private static final long ANDROID_APP_EXPIRE_TIME = 43200000;
    private static final String PREF_KEY_ANDROID_APP_LAST_REQUEST_TIME = "android_app_last_request_time";
    private static final String PREF_KEY_HTML = "html";
    private static final String PREF_KEY_HTML_FILE_LENGTH = "html_file_length";
    public static final String PREF_KEY_IS_APP_COUNT_CHANGE = "is_app_count_change";
    public static final String PREF_KEY_LAST_AD_APP_ID = "last_ad_app_id";
    public static final String PREF_KEY_LAST_POPUP_APP_ID = "last_popup_app_id";
    private static final String PREF_KEY_LAST_REQUEST_TIME = "last_request_time";
    private static final String PREF_KEY_LOCAL_MAX_ID = "local_max_id";
    public static final String PREF_KEY_SHOWED_MAX_ID = "showed_max_id";
    private static final String PREF_NAME = "more_apps";

    /**
     * Every accessor below reopens this same file in private mode, so all keys share one store.
     */
    public static SharedPreferences getPreference(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static int getShowdMaxId(Context context) {
        return getPreference(context).getInt(PREF_KEY_SHOWED_MAX_ID, 0);
    }

    /**
     * commit() writes synchronously and blocks the calling thread until the write finishes.
     */
    public static void setShowedMaxId(Context context, int id) {
        getPreference(context).edit().putInt(PREF_KEY_SHOWED_MAX_ID, id).commit();
    }

    public static int getLocalMaxId(Context context) {
        return getPreference(context).getInt(PREF_KEY_LOCAL_MAX_ID, 0);
    }

    public static void setLocalMaxId(Context context, int id) {
        getPreference(context).edit().putInt(PREF_KEY_LOCAL_MAX_ID, id).commit();
    }

    /**
     * Example: local max id 7 and showed id 5 give true. After setNewAppSaw, showed becomes 7 and
     * the flag is cleared, so this gives false.
     */
    public static boolean hasNewApps(Context context) {
        return isAppCountChnage(context) || getLocalMaxId(context) > getShowdMaxId(context);
    }

    /**
     * A null URL always gives false. If no URL is stored yet, any non-null URL counts as new.
     */
    public static boolean hasNewHtml(Context context, String htmlUrl) {
        return htmlUrl != null && !htmlUrl.equals(getPreference(context).getString(PREF_KEY_HTML, null));
    }

    public static void refreshMoreAppLastRequestTime(Context context) {
        getPreference(context).edit().putLong(PREF_KEY_LAST_REQUEST_TIME, System.currentTimeMillis()).commit();
    }

    /**
     * A missing timestamp defaults to 0, so the difference is the whole epoch time and the info
     * counts as expired before the first refresh.
     */
    public static boolean isMoreAppInfoExpired(Context context) {
        return System.currentTimeMillis() - getMoreAppLastRequestTime(context) > ANDROID_APP_EXPIRE_TIME;
    }

    public static long getMoreAppLastRequestTime(Context context) {
        return getPreference(context).getLong(PREF_KEY_LAST_REQUEST_TIME, 0);
    }

    public static void refreshAndroidAppLastRequestTime(Context context) {
        getPreference(context).edit().putLong(PREF_KEY_ANDROID_APP_LAST_REQUEST_TIME, System.currentTimeMillis()).commit();
    }

    public static void setAndroidAppLastRequestTime(Context context, long requestTime) {
        getPreference(context).edit().putLong(PREF_KEY_ANDROID_APP_LAST_REQUEST_TIME, requestTime).commit();
    }

    public static boolean isAndroidAppExpired(Context context) {
        return System.currentTimeMillis() - getAndroidAppLastRequestTime(context) > ANDROID_APP_EXPIRE_TIME;
    }

    public static long getAndroidAppLastRequestTime(Context context) {
        return getPreference(context).getLong(PREF_KEY_ANDROID_APP_LAST_REQUEST_TIME, 0);
    }

    /**
     * Returns null when the URL is empty or the length is 0, so callers must null-check. A
     * descriptor saved with length 0 also reads back as null.
     */
    public static MoreAppHtml getHtml(Context context) {
        SharedPreferences pref = getPreference(context);
        String downloadUrl = pref.getString(PREF_KEY_HTML, null);
        long fileLength = pref.getLong(PREF_KEY_HTML_FILE_LENGTH, 0);
        if (TextUtils.isEmpty(downloadUrl) || fileLength == 0) {
            return null;
        }
        return new MoreAppHtml(downloadUrl, fileLength);
    }

    public static void setHtml(Context context, MoreAppHtml html) {
        // html is dereferenced, so it must not be null.
        getPreference(context).edit().putString(PREF_KEY_HTML, html.getDownloadUrl()).putLong(PREF_KEY_HTML_FILE_LENGTH, html.getFileLength()).commit();
    }

    /**
     * Each call commits on its own, so the two writes are not atomic together.
     */
    public static void setNewAppSaw(Context context) {
        setShowedMaxId(context, getLocalMaxId(context));
        setAppCountChnage(context, false);
    }

    public static void setLastPopupAppId(Context context, int popupStamp) {
        getPreference(context).edit().putInt(PREF_KEY_LAST_POPUP_APP_ID, popupStamp).commit();
    }

    public static int getLastPopupAppId(Context context) {
        return getPreference(context).getInt(PREF_KEY_LAST_POPUP_APP_ID, 0);
    }

    public static void setAppCountChnage(Context context, boolean isChnage) {
        getPreference(context).edit().putBoolean(PREF_KEY_IS_APP_COUNT_CHANGE, isChnage).commit();
    }

    public static boolean isAppCountChnage(Context context) {
        return getPreference(context).getBoolean(PREF_KEY_IS_APP_COUNT_CHANGE, false);
    }

    /**
     * Despite the method name, this id is stored under the last-ad-app key.
     */
    public static int getLastShareAppId(Context context) {
        return getPreference(context).getInt(PREF_KEY_LAST_AD_APP_ID, 0);
    }

    public static void setLastShareAppId(Context context, int id) {
        getPreference(context).edit().putInt(PREF_KEY_LAST_AD_APP_ID, id).commit();
    }
}
