package com.nordetix.filter.opengl.filter;

/** Pixelation: square cells of up to 50 pixels by the strength, each of its centre colour. */
public class PixelationFilter extends FreedomFilter {

	public PixelationFilter() {
		super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER_HEADER +
				"void main()\n" +
				"{\n" +
				"    vec2 cell = max(intensity * 50.0, 1.0) * vec2(texelWidth, texelHeight);\n" +
				"    gl_FragColor = texture2D(inputImageTexture, cell * (floor(textureCoordinate / cell) + 0.5));\n" +
				"}");
	}
}
