package com.nordetix.filter.opengl.filter;

import java.util.Arrays;

/**
 * Unsharp mask: a Gaussian blur of the picture, then the picture pushed away from its blur by the strength.
 */
public class UnsharpenFilter extends AbsOpenGLImageFilterGroup {

	private static final float BLUR_RADIUS = 0.25f;

	private static final String MASK_FRAGMENT_SHADER = FreedomFilter.FRAGMENT_SHADER_HEADER +
			"uniform sampler2D inputImageTexture2;\n" +
			"void main()\n" +
			"{\n" +
			"    vec4 blurred = texture2D(inputImageTexture, textureCoordinate);\n" +
			"    vec4 sharp = texture2D(inputImageTexture2, textureCoordinate);\n" +
			"    gl_FragColor = vec4(sharp.rgb * (1.0 + intensity) - blurred.rgb * intensity, sharp.a);\n" +
			"}";

	private FreedomFilter mMask;

	public UnsharpenFilter() {
		initialise();
	}

	@Override
	protected FilterGroup createFilterGroup() {
		FreedomFilter across = BoxBlurFilter.blurPass(GaussianBlurFilter.GAUSSIAN_WEIGHT, 1f, 0f);
		FreedomFilter down = BoxBlurFilter.blurPass(GaussianBlurFilter.GAUSSIAN_WEIGHT, 0f, 1f);
		across.setSpecIntensity(BLUR_RADIUS);
		down.setSpecIntensity(BLUR_RADIUS);
		// the group's input, the unblurred picture, is each pass's source texture
		mMask = new FreedomFilter(AbsOpenGLImageFilter.NO_FILTER_VERTEX_SHADER, MASK_FRAGMENT_SHADER) {
			@Override
			public void onPreDrawArray() {
				super.onPreDrawArray();
				bindTexture("inputImageTexture2", 1, getSourceTexture());
			}
		};
		return new FilterGroup(Arrays.<RenderFilterInf>asList(across, down, mMask));
	}

	@Override
	public void setSpecIntensity(float intensity) {
		mMask.setSpecIntensity(intensity);
	}
}
