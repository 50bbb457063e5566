/*
 * Holds one font's download and preview URLs, checksum, language, size, local and downloaded
 * flags, extracted-folder name and a cached Typeface. Three setFontBean overloads refresh the
 * identity and URL fields from another FontBean, from a NoCropInfo.Font or from a
 * NewFontRes.NewFont. Each overload leaves local state such as isLocal, configPath, unZipName,
 * size and the cached Typeface as it was. Equality and hash code rest on id alone.
 */
package com.nordetix.rcfont.bean;

import android.graphics.Typeface;

import com.nordetix.rcfont.protocol.buffer.NoCropInfo;

import java.io.Serializable;

public class FontBean implements Serializable {
	private int id;
	private String downloadUrl;
	private String previewUrl;
	private boolean isDownload;
	private boolean isLocal;
	private String configPath;
	private String unZipName;
	private String md5;
	private int size;
	private String lang;

	// 临时存储区域
	private Typeface tempTypeFace;

	/**
	 * Returns a Typeface cached on the bean at runtime; only setTempTypeFace fills it, and no
	 * setFontBean overload copies or clears it.
	 */
	public Typeface getTempTypeFace() {
		return tempTypeFace;
	}

	public void setTempTypeFace(Typeface tempTypeFace) {
		this.tempTypeFace = tempTypeFace;
	}

	// 解压之后的文件夹名字
	public String getUnZipName() {
		return unZipName;
	}

	public void setUnZipName(String unZipName) {
		this.unZipName = unZipName;
	}

	public String getConfigPath() {
		return configPath;
	}

	public void setConfigPath(String configPath) {
		this.configPath = configPath;
	}

	public boolean isLocal() {
		return isLocal;
	}

	public void setLocal(boolean local) {
		isLocal = local;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getId() {
		return id;
	}

	/**
	 * Copies id, both URLs, the download flag, md5 and lang from fb; size, isLocal, configPath and
	 * unZipName keep this bean's values.
	 */
	public void setFontBean(FontBean fb) {
		this.id = fb.id;
		this.downloadUrl = fb.downloadUrl;
		this.previewUrl = fb.previewUrl;
		this.isDownload = fb.isDownload;
		this.md5 = fb.md5;
		this.lang = fb.lang;
	}

	/**
	 * Takes only id, URLs and md5 from the server record, so isDownload and lang stay as they
	 * were.
	 */
	public void setFontBean(NoCropInfo.Font font) {
		this.id = font.getFid();
		this.downloadUrl = font.getUrl();
		this.previewUrl = font.getPurl();
		this.md5 = font.getMd5();
	}

	public void setFontBean(NewFontRes.NewFont font){
		this.id = font.getFontId();
		this.downloadUrl = font.getDownloadUrl();
		this.previewUrl = font.getPreviewUrl();
		this.md5 = font.getMd5();
	}

	public void setNewFont() {
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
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

	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof FontBean) {
			if (id == ((FontBean) o).id) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public String toString() {
		return "FontBean{" +
				"id=" + id +
				", downloadUrl='" + downloadUrl + '\'' +
				", previewUrl='" + previewUrl + '\'' +
				", isDownload=" + isDownload +
				", isLocal=" + isLocal +
				", configPath='" + configPath + '\'' +
				", unZipName='" + unZipName + '\'' +
				", md5='" + md5 + '\'' +
				", size=" + size +
				", lang='" + lang + '\'' +
				'}';
	}
}
