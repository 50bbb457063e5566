/*
 * Each output is colour + 4 * strength * (colour - average of the four neighbours), so flat areas
 * stay unchanged. For example, with strength 0.5, a centre of 0.6 and neighbours of 0.4 give 0.6 *
 * 3 - 1.6 * 0.5 = 1.0.
 */
package com.nordetix.filter.opengl.filter;

/** Sharpen: pushes each pixel away from its four neighbours by the strength. */
public class SharpenFilter extends FreedomFilter {

	public SharpenFilter() {
		super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER_HEADER +
				"void main()\n" +
				"{\n" +
				"    vec2 dx = vec2(texelWidth, 0.0);\n" +
				"    vec2 dy = vec2(0.0, texelHeight);\n" +
				"    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
				"    vec3 around = texture2D(inputImageTexture, textureCoordinate - dx).rgb + texture2D(inputImageTexture, textureCoordinate + dx).rgb\n" +
				"            + texture2D(inputImageTexture, textureCoordinate - dy).rgb + texture2D(inputImageTexture, textureCoordinate + dy).rgb;\n" +
				"    gl_FragColor = vec4(color.rgb * (1.0 + 4.0 * intensity) - around * intensity, color.a);\n" +
				"}");
	}
}
