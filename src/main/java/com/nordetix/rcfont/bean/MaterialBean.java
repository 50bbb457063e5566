/*
 * Describes one downloadable material: its preview URL, download path, local file path or bundled
 * resource name, whether it is local or already downloaded, and its md5. setMaterialBean refreshes
 * a bean from another. The class does not override equals or hashCode, so two beans with the same
 * id are still distinct in collections.
 */
package com.nordetix.rcfont.bean;

import java.io.Serializable;

public class MaterialBean implements Serializable {
	private int id;
	private String previewUrl;
	private String downloadPath;
	private String localPath;
	private boolean isLocal;
	private String localResName;
	private boolean isDownload;
	private String md5;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPreviewUrl() {
		return previewUrl;
	}

	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	public boolean isLocal() {
		return isLocal;
	}

	public void setLocal(boolean local) {
		isLocal = local;
	}

	public String getLocalResName() {
		return localResName;
	}

	public void setLocalResName(String localResName) {
		this.localResName = localResName;
	}

	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean download) {
		isDownload = download;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	/**
	 * Copies every field from mb except isLocal, which keeps this bean's value; for example, a
	 * bundled local bean refreshed from a downloaded one still reports isLocal true.
	 */
	public void setMaterialBean(MaterialBean mb) {
		this.id = mb.id;
		this.downloadPath = mb.getDownloadPath();
		this.previewUrl = mb.getPreviewUrl();
		this.isDownload = mb.isDownload();
		this.md5 = mb.getMd5();
		this.localResName = mb.getLocalResName();
		this.localPath = mb.getLocalPath();
	}

	@Override
	public String toString() {
		return "MaterialBean{" +
				"id=" + id +
				", previewUrl='" + previewUrl + '\'' +
				", downloadPath='" + downloadPath + '\'' +
				", localPath='" + localPath + '\'' +
				", isLocal=" + isLocal +
				", localResName='" + localResName + '\'' +
				", isDownload=" + isDownload +
				", md5='" + md5 + '\'' +
				'}';
	}
}
