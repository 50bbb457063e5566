package com.nordetix.filter.opengl.filter;

/** Exposure: the strength is in stops (each doubles the light; 0 leaves the picture as it is). */
public class ExposureFilter extends FreedomFilter {

	public ExposureFilter() {
		super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER_HEADER +
				"void main()\n" +
				"{\n" +
				"    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
				"    gl_FragColor = vec4(color.rgb * pow(2.0, intensity), color.a);\n" +
				"}");
	}
}
