package com.nordetix.filter.opengl.filter;

/** White balance: mixes in a warm overlay by the strength (0 leaves the picture as it is). */
public class WhiteBalanceFilter extends FreedomFilter {

	public WhiteBalanceFilter() {
		super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER_HEADER +
				"const vec3 warmFilter = vec3(0.93, 0.54, 0.0);\n" +
				"void main()\n" +
				"{\n" +
				"    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
				"    vec3 warm = mix(2.0 * color.rgb * warmFilter, 1.0 - 2.0 * (1.0 - color.rgb) * (1.0 - warmFilter), step(0.5, color.rgb));\n" +
				"    gl_FragColor = vec4(mix(color.rgb, warm, intensity), color.a);\n" +
				"}");
	}
}
