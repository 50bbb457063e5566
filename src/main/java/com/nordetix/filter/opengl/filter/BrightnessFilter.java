package com.nordetix.filter.opengl.filter;

/** Brightness: the strength is added to every channel (0 leaves the picture as it is). */
public class BrightnessFilter extends FreedomFilter {

	public BrightnessFilter() {
		// Strength 0.2 lifts 0.5 to 0.7; results above 1 are clamped when written to the colour
		// buffer.
		super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER_HEADER +
				"void main()\n" +
				"{\n" +
				"    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
				"    gl_FragColor = vec4(color.rgb + vec3(intensity), color.a);\n" +
				"}");
	}
}
