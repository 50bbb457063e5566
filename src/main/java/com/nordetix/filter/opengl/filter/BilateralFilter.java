package com.nordetix.filter.opengl.filter;

import android.content.Context;

/**
 * Bilateral smoothing: averages 5 x 5 samples two pixels apart, each weighted by its distance and by how near its
 * colour is to the centre's, so edges stay sharp. The strength (0..10) widens the colour range smoothed over.
 */
public class BilateralFilter extends FreedomFilter {

	/**
	 * Each sample's weight is exp(-colourDistance² / (2 sigma²) - gridDistance² / 8); the centre
	 * always weighs 1, so the sum of weights is never 0.
	 */
	private static final String BILATERAL_FRAGMENT_SHADER = FRAGMENT_SHADER_HEADER +
			"void main()\n" +
			"{\n" +
			"    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
			"    float sigma = max(intensity * 0.05, 0.001);\n" +
			"    vec3 sum = vec3(0.0);\n" +
			"    float weights = 0.0;\n" +
			"    for (int x = -2; x <= 2; x++) {\n" +
			"        for (int y = -2; y <= 2; y++) {\n" +
			"            vec2 d = vec2(float(x), float(y));\n" +
			"            vec3 neighbour = texture2D(inputImageTexture, textureCoordinate + d * vec2(texelWidth, texelHeight) * 2.0).rgb;\n" +
			"            vec3 difference = neighbour - color.rgb;\n" +
			"            float weight = exp(-dot(difference, difference) / (2.0 * sigma * sigma) - dot(d, d) / 8.0);\n" +
			"            sum += neighbour * weight;\n" +
			"            weights += weight;\n" +
			"        }\n" +
			"    }\n" +
			"    gl_FragColor = vec4(sum / weights, color.a);\n" +
			"}";

	public BilateralFilter(Context context) {
		super(NO_FILTER_VERTEX_SHADER, BILATERAL_FRAGMENT_SHADER);
	}
}
