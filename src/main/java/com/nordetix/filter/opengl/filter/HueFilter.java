/*
 * Converts each pixel to YIQ, rotates its I,Q chroma vector while keeping its length and the luma,
 * then converts back; alpha is kept.
 */
package com.nordetix.filter.opengl.filter;

/** Hue: turns the hue (in YIQ) by the strength times a full turn. */
public class HueFilter extends FreedomFilter {

	public HueFilter() {
		// GLSL mat3 constants are column-major; a strength of 0.5 turns the hue 180 degrees, and 1
		// comes back to the original.
		super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER_HEADER +
				"const mat3 toYIQ = mat3(0.299, 0.596, 0.211, 0.587, -0.274, -0.523, 0.114, -0.322, 0.312);\n" +
				"const mat3 toRGB = mat3(1.0, 1.0, 1.0, 0.956, -0.272, -1.106, 0.621, -0.647, 1.703);\n" +
				"void main()\n" +
				"{\n" +
				"    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
				"    vec3 yiq = toYIQ * color.rgb;\n" +
				"    float hue = atan(yiq.z, yiq.y) + intensity * 6.2831853;\n" +
				"    yiq.yz = length(yiq.yz) * vec2(cos(hue), sin(hue));\n" +
				"    gl_FragColor = vec4(toRGB * yiq, color.a);\n" +
				"}");
	}
}
