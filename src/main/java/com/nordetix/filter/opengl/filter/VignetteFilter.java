package com.nordetix.filter.opengl.filter;

/** Vignette: darkens towards the corners from a distance to the centre equal to the strength (1 shows none). */
public class VignetteFilter extends FreedomFilter {

	public VignetteFilter() {
		super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER_HEADER +
				"void main()\n" +
				"{\n" +
				"    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
				"    float dark = smoothstep(intensity, intensity + 0.5, distance(textureCoordinate, vec2(0.5)));\n" +
				"    gl_FragColor = vec4(mix(color.rgb, vec3(0.0), dark), color.a);\n" +
				"}");
	}
}
