package com.nordetix.filter.opengl.filter;

/** Ripple (fluid): rings of waves around the centre, as deep as the strength. */
public class RippleFilter extends FreedomFilter {

	public RippleFilter() {
		super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER_HEADER +
				"void main()\n" +
				"{\n" +
				"    vec2 fromCentre = textureCoordinate - vec2(0.5);\n" +
				"    float wave = sin(length(fromCentre) * 60.0) * 0.03 * intensity;\n" +
				"    gl_FragColor = texture2D(inputImageTexture, textureCoordinate + fromCentre * wave);\n" +
				"}");
	}
}
