package com.nordetix.filter.opengl.filter;

import com.nordetix.filter.opengl.bean.TextureMapping;

import java.nio.FloatBuffer;
import java.util.Collection;

/** A filter drawn with OpenGL ES 2.0; every call but the setters runs on the GL thread. */
public interface RenderFilterInf {

	/** Builds the GL objects; then calls onInited. */
	void init();

	/** Called by init once the program is built. */
	void onInited();

	boolean isInited();

	void destroy();

	/** Draws the texture through the filter's own texture mappings, or full frame when it has none. */
	void onDraw(int texture);

	/** Draws the texture with the given vertex and texture coordinates (x,y pairs of a triangle strip). */
	void onDraw(int texture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer);

	int getSourceTexture();

	/** The unfiltered picture, for filters that use it beside their input. */
	void setSourceTexture(int sourceTexture);

	/** Strength of the filter, usually 0..1. */
	void setSpecIntensity(float specIntensity);

	void onViewChange(int width, int height);

	void onTextureSizeChange(int width, int height);

	void addVertextAndTextureCoordinate(TextureMapping textureMapping);

	void addVertextAndTextureCoordinate(Collection<TextureMapping> textureMappings);

	void setDeviceOrientation(int deviceOrientation);

	void setMirrorVertical(boolean isVerticalMirror);

	/** Boarder lines as x,y pairs of vertices, drawn after the picture. */
	void setBoarder(float[] boarder);

	void setBoarderEnable(boolean isEnable);
}
