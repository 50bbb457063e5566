package com.nordetix.apps.update;

/** What the update server says of the newest version. */
public interface ApplicationUpdate {
	int getNewVersionCode();

	void setNewVersionCode(int versionCode);

	String getNewVersionName();

	void setNewVersionName(String versionName);

	String getVersionDesc();

	void setVersionDesc(String desc);

	boolean isMust();

	void setMust(boolean must);

	boolean hasUpdate();

	void setUpdate(boolean update);
}
