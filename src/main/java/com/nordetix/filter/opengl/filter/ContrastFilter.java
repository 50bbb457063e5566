package com.nordetix.filter.opengl.filter;

/** Contrast: 1 + strength times the distance from mid grey (0 leaves the picture as it is). */
public class ContrastFilter extends FreedomFilter {

	public ContrastFilter() {
		// Strength 0.5 takes 0.7 to 0.5 + 0.2 x 1.5 = 0.8; strength -1 gives flat mid grey.
		super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER_HEADER +
				"void main()\n" +
				"{\n" +
				"    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
				"    gl_FragColor = vec4((color.rgb - vec3(0.5)) * (1.0 + intensity) + vec3(0.5), color.a);\n" +
				"}");
	}
}
