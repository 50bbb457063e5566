/*
 * An app in the more-apps list: AppInfo's id, name, package and icon, plus store details. Every
 * value is set once in the constructor and read back through getters. DatabaseHelper stores each
 * field as one column and rebuilds instances from its rows.
 */
package com.nordetix.apps.bean;

public class AndroidApp extends AppInfo {
	private String detailUrl;
	private String desc;
	private int type;
	private String price;
	private int commentCount;
	private String cate;
	private int state;
	private String downloadUrl;

	/**
	 * The arguments follow the order of DatabaseHelper.COLUMNS, which getApps relies on when it
	 * passes cursor indexes 0 to 11.
	 */
	public AndroidApp(int appId, String appName, String packageName, String iconUrl, String detailUrl, String desc,
			int type, String price, int commentCount, String cate, int state, String downloadUrl) {
		super(appId, appName, packageName, iconUrl);
		this.detailUrl = detailUrl;
		this.desc = desc;
		this.type = type;
		this.price = price;
		this.commentCount = commentCount;
		this.cate = cate;
		this.state = state;
		this.downloadUrl = downloadUrl;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public String getDesc() {
		return desc;
	}

	public int getType() {
		return type;
	}

	public String getPrice() {
		return price;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public String getCate() {
		return cate;
	}

	public int getState() {
		return state;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}
}
