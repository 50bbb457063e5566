package com.nordetix.filter.opengl.filter;

import android.graphics.Color;

/**
 * The anaglyph (3D) filter: its shader takes the picture shifted one way through colorRed and shifted the other
 * way through colorGB (vec3 uniforms); red and cyan by default.
 */
public class ThreeDFilter extends FreedomFilter {

	public ThreeDFilter(String vertexShader, String fragmentShader) {
		super(vertexShader, fragmentShader);
		setColorRed(Color.RED);
		setColorGB(Color.CYAN);
	}

	public void setColorGB(int color) {
		setUniform("colorGB", Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f);
	}

	public void setColorRed(int color) {
		setUniform("colorRed", Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f);
	}
}
