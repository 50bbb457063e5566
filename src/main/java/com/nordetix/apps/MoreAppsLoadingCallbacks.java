/*
 * Receives the result of a more-apps load: the app list along with its hasNew flag and data
 * string, or a failure.
 */
package com.nordetix.apps;

import com.nordetix.apps.bean.AppInfo;

import java.util.List;

public interface MoreAppsLoadingCallbacks {
	void onLoaded(List<? extends AppInfo> apps, boolean hasNew, String data);

	void onFailed();
}
