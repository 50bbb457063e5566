package com.nordetix.filter.opengl.utils;

import android.graphics.RectF;

public class TextureRotationUtil {

	/** The whole frame as a triangle strip: bottom-left, bottom-right, top-left, top-right. */
	public static final float CUBE[] = {
			-1.0f, -1.0f,
			1.0f, -1.0f,
			-1.0f, 1.0f,
			1.0f, 1.0f,
	};

	/** Texture coordinates of the quad (bottom-left, bottom-right, top-left, top-right) that show a loaded bitmap upright. */
	public static final float TEXTURE_NO_ROTATION[] = {
			0.0f, 1.0f,
			1.0f, 1.0f,
			0.0f, 0.0f,
			1.0f, 0.0f,
	};

	/**
	 * Texture coordinates that draw a loaded bitmap into a framebuffer top row first, so that the framebuffer's
	 * texture is read with the same coordinates as the bitmap.
	 */
	public static final float TEXTURE_FRAME_BUFFER[] = {
			0.0f, 0.0f,
			1.0f, 0.0f,
			0.0f, 1.0f,
			1.0f, 1.0f,
	};

	/**
	 * Turns the coordinates about the texture's centre, so that the picture drawn with them turns counterclockwise
	 * by degrees, then maps them into clip (a part of the texture, 0..1; a negative width or height mirrors).
	 */
	public static float[] getRotation(float[] coordinates, float degrees, RectF clip) {
		double radians = Math.toRadians(degrees);
		float cos = (float) Math.cos(radians);
		float sin = (float) Math.sin(radians);
		float[] result = new float[coordinates.length];
		for (int i = 0; i < coordinates.length; i += 2) {
			float x = coordinates[i] - 0.5f;
			float y = coordinates[i + 1] - 0.5f;
			result[i] = clip.left + (0.5f + x * cos - y * sin) * clip.width();
			result[i + 1] = clip.top + (0.5f + x * sin + y * cos) * clip.height();
		}
		return result;
	}
}
