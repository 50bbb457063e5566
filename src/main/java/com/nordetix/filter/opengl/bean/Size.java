/*
 * Immutable width and height pair; the constructor accepts any values, including zero or negative
 * ones.
 */
package com.nordetix.filter.opengl.bean;

public class Size {

	private final int mWidth;
	private final int mHeight;

	public Size(int width, int height) {
		this.mWidth = width;
		this.mHeight = height;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}
}
