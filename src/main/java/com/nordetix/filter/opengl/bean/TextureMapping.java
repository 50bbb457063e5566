/*
 * Pairs a vertex array with its texture-coordinate array. Both arrays are stored as given, so
 * later edits to them show through.
 */
package com.nordetix.filter.opengl.bean;

public class TextureMapping {
	
	private float[] mVertex;
	private float[] mTextureCoordinate;
	
	public TextureMapping(float[] vertex, float[] textureCoordinate) {
		this.mVertex = vertex;
		this.mTextureCoordinate = textureCoordinate;
	}
	
	public float[] getVertex() {
		return mVertex;
	}
	
	public float[] getTextureCoordinate() {
		return mTextureCoordinate;
	}
	
}
