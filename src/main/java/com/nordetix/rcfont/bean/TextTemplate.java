package com.nordetix.rcfont.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A text template: the font_info.config of a font folder, one text in the form of a Template's text item
 * ("!" in the content stands for a line break).
 */
public class TextTemplate {

	private String content;
	private String textColor;
	private double fontSize;
	private String fontName;
	private int gravity;

	public static TextTemplate getTextTemplateInfo(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		TextTemplate info = new TextTemplate();
		info.content = jsonObject.getString("content").replace("!", "\n");
		info.textColor = jsonObject.getString("text_color");
		info.fontSize = jsonObject.getDouble("font_size");
		info.fontName = jsonObject.getString("font_name");
		info.gravity = jsonObject.getInt("gravity");
		return info;
	}

	public String getContent() {
		return content;
	}

	/** The colour as "#rrggbb". */
	public String getTextColor() {
		return textColor;
	}

	public double getFontSize() {
		return fontSize;
	}

	/** The font file's name in the template's folder. */
	public String getFontName() {
		return fontName;
	}

	public int getGravity() {
		return gravity;
	}
}
