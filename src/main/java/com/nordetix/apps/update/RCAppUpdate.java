/*
 * A plain mutable holder of the ApplicationUpdate fields. Each getter returns what its setter last
 * stored, and gives 0, null or false before anything is set.
 */
package com.nordetix.apps.update;

public class RCAppUpdate implements ApplicationUpdate {
	private int newVersionCode;
	private String newVersionName;
	private String versionDesc;
	private boolean must;
	/**
	 * Read by hasUpdate; UpdateInfoKeeper sets it to true on every record it rebuilds from
	 * preferences.
	 */
	private boolean update;

	@Override
	public int getNewVersionCode() {
		return newVersionCode;
	}

	@Override
	public void setNewVersionCode(int versionCode) {
		newVersionCode = versionCode;
	}

	@Override
	public String getNewVersionName() {
		return newVersionName;
	}

	@Override
	public void setNewVersionName(String versionName) {
		newVersionName = versionName;
	}

	@Override
	public String getVersionDesc() {
		return versionDesc;
	}

	@Override
	public void setVersionDesc(String desc) {
		versionDesc = desc;
	}

	@Override
	public boolean isMust() {
		return must;
	}

	@Override
	public void setMust(boolean must) {
		this.must = must;
	}

	@Override
	public boolean hasUpdate() {
		return update;
	}

	@Override
	public void setUpdate(boolean update) {
		this.update = update;
	}
}
