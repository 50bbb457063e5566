package com.nordetix.filter.opengl.filter;

import android.content.Context;

import java.io.InputStream;

/** Turns a packaged shader raw into its source text (FilterOptions hands one to the filters). */
public interface ShaderDecoder {

	/**
	 * Returns the shader source text read from in.
	 */
	String decode(Context context, InputStream in);
}
