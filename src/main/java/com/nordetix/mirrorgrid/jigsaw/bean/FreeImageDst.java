/*
 * Holds a destination Rect and an angle set once at construction; the Rect is stored, not copied.
 */
package com.nordetix.mirrorgrid.jigsaw.bean;

import android.graphics.Rect;

/**
 * 自由拼图中一张图片的目标区域和旋转角度
 */
public class FreeImageDst {
	private Rect dst;
	private float angle;

	public FreeImageDst(Rect dst, float angle) {
		this.dst = dst;
		this.angle = angle;
	}

	public Rect getDst() {
		return dst;
	}

	public float getAngle() {
		return angle;
	}
}
