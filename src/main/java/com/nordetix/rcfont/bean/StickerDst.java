package com.nordetix.rcfont.bean;

import android.graphics.Rect;

/**
 * 贴纸或者文字属性类
 * 
 */
public class StickerDst {

	private Rect dst;
	private int angle;

	public Rect getDst() {
		return dst;
	}

	public int getAngle() {
		return angle;
	}

	/**
	 * 构造方法
	 * @param dst 贴纸或者文字的尺寸信息
	 * @param angle 旋转角度
	 */
	public StickerDst(Rect dst, int angle) {
		this.dst = dst;
		this.angle = angle;
	}

}
