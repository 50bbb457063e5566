/*
 * Adds the text, its paint, its TextViews and a background colour to the watermark wrapper
 * contract, and that background can be set, read, cleared and restored.
 */
package com.nordetix.rcfont.widget.watermark;

import android.text.TextPaint;
import android.widget.TextView;

public interface TextWatermarkWrapperInterface extends WatermarkWrapperInterface {

	String getText();
	
	TextPaint getTextPaint();
	
	TextView[] getTextViews();
	
	void setWatermarkBackgroud(int argb);
	
	int getWatermarkBackgroud();
	
	boolean isWatermarkBackgroudEnable();
	
	void clearWatermarkBackgroud();
	
	void restoreWatermarkBackgroud();
}
