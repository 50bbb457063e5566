package com.nordetix.filter.opengl.filter;

import java.util.Arrays;

/** Box blur in two passes, across then down; the strength is the radius, up to 16 pixels. */
public class BoxBlurFilter extends AbsOpenGLImageFilterGroup {

	/**
	 * One pass of a blur along "direction": 9 samples, "weight" of the distance from the centre in steps, spaced
	 * up to 4 pixels apart by the strength.
	 */
	static String blurFragmentShader(String weight) {
		return FreedomFilter.FRAGMENT_SHADER_HEADER +
				"uniform vec2 direction;\n" +
				"void main()\n" +
				"{\n" +
				"    vec2 offset = direction * vec2(texelWidth, texelHeight) * intensity * 4.0;\n" +
				"    vec4 sum = vec4(0.0);\n" +
				"    float weights = 0.0;\n" +
				"    for (int i = -4; i <= 4; i++) {\n" +
				"        float d = float(i);\n" +
				"        float weight = " + weight + ";\n" +
				"        sum += texture2D(inputImageTexture, textureCoordinate + offset * d) * weight;\n" +
				"        weights += weight;\n" +
				"    }\n" +
				"    gl_FragColor = sum / weights;\n" +
				"}";
	}

	/** A blur pass along (x, y). */
	static FreedomFilter blurPass(String weight, float x, float y) {
		FreedomFilter pass = new FreedomFilter(AbsOpenGLImageFilter.NO_FILTER_VERTEX_SHADER, blurFragmentShader(weight));
		pass.setUniform("direction", x, y);
		return pass;
	}

	public BoxBlurFilter() {
		initialise();
	}

	@Override
	protected FilterGroup createFilterGroup() {
		return new FilterGroup(Arrays.<RenderFilterInf>asList(new BlurFilterHorizontal(), new BlurFilterVertical()));
	}

	/** The pass across. */
	public static class BlurFilterHorizontal extends FreedomFilter {
		public BlurFilterHorizontal() {
			super(NO_FILTER_VERTEX_SHADER, blurFragmentShader("1.0"));
			setUniform("direction", 1f, 0f);
		}
	}

	/** The pass down. */
	public static class BlurFilterVertical extends FreedomFilter {
		public BlurFilterVertical() {
			super(NO_FILTER_VERTEX_SHADER, blurFragmentShader("1.0"));
			setUniform("direction", 0f, 1f);
		}
	}
}
