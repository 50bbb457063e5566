package com.nordetix.filter.opengl.filter;

import android.opengl.GLES20;

import com.nordetix.filter.opengl.utils.OpenGLUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Tone curves from a Photoshop .acv file. The curves become one 256 x 1 RGBA table: entry i holds, per channel, the
 * output of input level i through the channel's curve and then the composite RGB curve. The strength mixes the
 * curved picture with the picture.
 */
public class ACVFilter extends FreedomFilter {

	private static final String ACV_FRAGMENT_SHADER = FRAGMENT_SHADER_HEADER +
			"uniform sampler2D toneCurveTexture;\n" +
			"void main()\n" +
			"{\n" +
			"    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
			"    vec3 curved = vec3(texture2D(toneCurveTexture, vec2(color.r, 0.5)).r,\n" +
			"            texture2D(toneCurveTexture, vec2(color.g, 0.5)).g,\n" +
			"            texture2D(toneCurveTexture, vec2(color.b, 0.5)).b);\n" +
			"    gl_FragColor = vec4(mix(color.rgb, curved, intensity), color.a);\n" +
			"}";

	/** The table uploaded as toneCurveTexture: r, g, b, 255 for each input level. */
	final byte[] mToneCurve = new byte[256 * 4];
	private int mToneCurveTexture = OpenGLUtils.NO_TEXTURE;

	public ACVFilter() {
		super(NO_FILTER_VERTEX_SHADER, ACV_FRAGMENT_SHADER);
	}

	/**
	 * Reads an .acv file: big-endian shorts, a version, the number of curves, then for each curve its number of
	 * points and the points as (output, input) pairs of 0..255. The curves are RGB, red, green, blue (more are unused);
	 * a missing curve leaves its levels as they are.
	 */
	public void setFromCurveFileInputStream(InputStream in) throws IOException {
		DataInputStream data = new DataInputStream(in);
		// The version is read and not checked.
		data.readShort();
		int curveCount = data.readShort();
		int[][] curves = new int[4][];
		for (int c = 0; c < curveCount; c++) {
			int pointCount = data.readShort();
			int[] inputs = new int[pointCount];
			int[] outputs = new int[pointCount];
			for (int p = 0; p < pointCount; p++) {
				outputs[p] = data.readShort();
				inputs[p] = data.readShort();
			}
			// Curves past the fourth are still read so their points are consumed, then dropped.
			if (c < curves.length) {
				// spline needs at least one point, with inputs in strictly rising order, since
				// gaps between inputs are divisors.
				curves[c] = spline(inputs, outputs);
			}
		}
		for (int level = 0; level < 256; level++) {
			for (int channel = 0; channel < 3; channel++) {
				// The channel's curve comes first; its output then indexes the RGB curve. If red
				// maps 100 to 120 and RGB maps 120 to 130, entry 100's red is 130.
				int value = curves[channel + 1] == null ? level : curves[channel + 1][level];
				// Levels 128..255 become negative Java bytes but keep the unsigned bits
				// GL_UNSIGNED_BYTE reads.
				mToneCurve[level * 4 + channel] = (byte) (curves[0] == null ? value : curves[0][value]);
			}
			mToneCurve[level * 4 + 3] = (byte) 255;
		}
		// a filter already initialised takes the new table at its next draw
		addTaskRunOnDraw(new Runnable() {
			@Override
			public void run() {
				// Bound again here because another texture may be bound on the active unit by draw
				// time.
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mToneCurveTexture);
				GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 256, 1, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE,
						ByteBuffer.wrap(mToneCurve));
			}
		});
	}

	/** The natural cubic spline through the points, at each level 0..255; flat beyond the end points. */
	private static int[] spline(int[] xs, int[] ys) {
		int n = xs.length;
		double[] secondDerivatives = new double[n];
		double[] u = new double[n];
		// Forward pass of the tridiagonal solve; the end second derivatives stay 0, which makes
		// the spline natural.
		for (int i = 1; i < n - 1; i++) {
			double sig = (double) (xs[i] - xs[i - 1]) / (xs[i + 1] - xs[i - 1]);
			double p = sig * secondDerivatives[i - 1] + 2;
			secondDerivatives[i] = (sig - 1) / p;
			double slopes = (double) (ys[i + 1] - ys[i]) / (xs[i + 1] - xs[i]) - (double) (ys[i] - ys[i - 1]) / (xs[i] - xs[i - 1]);
			u[i] = (6 * slopes / (xs[i + 1] - xs[i - 1]) - sig * u[i - 1]) / p;
		}
		// Back substitution; starting at n - 2 leaves the last second derivative at 0.
		for (int k = n - 2; k >= 0; k--) {
			secondDerivatives[k] = secondDerivatives[k] * secondDerivatives[k + 1] + u[k];
		}
		int[] table = new int[256];
		int k = 0;
		for (int x = 0; x < 256; x++) {
			double y;
			if (x <= xs[0]) {
				y = ys[0];
			} else if (x >= xs[n - 1]) {
				y = ys[n - 1];
			} else {
				// x only rises, so k only moves forward and the whole table takes one pass over
				// the points.
				while (x > xs[k + 1]) {
					k++;
				}
				double h = xs[k + 1] - xs[k];
				double a = (xs[k + 1] - x) / h;
				double b = (x - xs[k]) / h;
				y = a * ys[k] + b * ys[k + 1]
						+ ((a * a * a - a) * secondDerivatives[k] + (b * b * b - b) * secondDerivatives[k + 1]) * h * h / 6;
			}
			// The cubic can overshoot between points, so results are rounded and clamped to
			// 0..255.
			table[x] = Math.max(0, Math.min(255, (int) Math.round(y)));
		}
		return table;
	}

	@Override
	public void onInited() {
		super.onInited();
		int[] texture = new int[1];
		GLES20.glGenTextures(1, texture, 0);
		mToneCurveTexture = texture[0];
		// Linear filtering blends neighbouring table entries for colour values between levels.
		OpenGLUtils.bindLinearTexture(mToneCurveTexture);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 256, 1, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE,
				ByteBuffer.wrap(mToneCurve));
	}

	@Override
	public void onPreDrawArray() {
		super.onPreDrawArray();
		bindTexture("toneCurveTexture", 1, mToneCurveTexture);
	}

	@Override
	public void destroy() {
		OpenGLUtils.deleteTexture(mToneCurveTexture);
		mToneCurveTexture = OpenGLUtils.NO_TEXTURE;
		super.destroy();
	}
}
