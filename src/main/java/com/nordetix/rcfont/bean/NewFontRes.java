/*
 * Models a font-delivery response: a status code, a message and a list of NewFont entries, each
 * with id, download and preview URLs, name, md5, language, size and version.
 * FontBean.setFontBean(NewFont) takes only the id, URLs and md5 from an entry.
 */
package com.nordetix.rcfont.bean;

import java.util.List;

/** 
 * @Description
 * 字体下发的协议类
 **/
public class NewFontRes {
	
	public int status;
	public List<NewFont> fonts;
	public String message;
	
	
	public int getStatus() {
		return status;
	}

	/**
	 * Returns null until setFonts or a direct assignment fills the field.
	 */
	public List<NewFont> getFonts() {
		return fonts;
	}

	

	public void setFonts(List<NewFont> fonts) {
		this.fonts = fonts;
	}

	



	/**
	 * Declared as an inner, non-static class, so each NewFont needs an enclosing NewFontRes
	 * instance to be created, as in res.new NewFont().
	 */
	public class NewFont{
		public int fontId;
		public String downloadUrl;
		public String name;
		public String previewUrl;
		public String md5;
		public String lang;
		public int size;
		public int version;
		public int getFontId() {
			return fontId;
		}
		public String getDownloadUrl() {
			return downloadUrl;
		}
		public String getName() {
			return name;
		}
		public String getPreviewUrl() {
			return previewUrl;
		}
		public String getMd5() {
			return md5;
		}
		public String getLang() {
			return lang;
		}
		public int getSize() {
			return size;
		}
		public int getVersion() {
			return version;
		}
		public void setFontId(int fontId) {
			this.fontId = fontId;
		}
		public void setDownloadUrl(String downloadUrl) {
			this.downloadUrl = downloadUrl;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setPreviewUrl(String previewUrl) {
			this.previewUrl = previewUrl;
		}
		public void setMd5(String md5) {
			this.md5 = md5;
		}
		public void setLang(String lang) {
			this.lang = lang;
		}
		public void setSize(int size) {
			this.size = size;
		}
		public void setVersion(int version) {
			this.version = version;
		}
		
	}
	
}
