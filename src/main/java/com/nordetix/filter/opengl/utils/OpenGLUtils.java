package com.nordetix.filter.opengl.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class OpenGLUtils {

	public static final int NO_TEXTURE = -1;

	private static final String TAG = "OpenGLUtils";

	/** Length of the code that ends every packaged raw (shaders and configs); it is not part of the text. */
	private static final int RAW_CODE_LENGTH = 7;

	/**
	 * Reads a packaged raw (shader or filter config). Raws are stored obfuscated: every byte is one more than the
	 * text's (wrapping at 255), followed by a 7-byte code.
	 */
	public static String loadRawSource(Context context, int resourceId) throws IOException {
		InputStream in = context.getResources().openRawResource(resourceId);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			byte[] data = out.toByteArray();
			int length = Math.max(data.length - RAW_CODE_LENGTH, 0);
			for (int i = 0; i < length; i++) {
				data[i] = (byte) (data[i] - 1);
			}
			return new String(data, 0, length, "UTF-8");
		} finally {
			in.close();
		}
	}

	/** Compiles and links the two shaders; 0 when either fails. */
	public static int buildProgram(String vertexSource, String fragmentSource) {
		int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
		int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
		if (vertexShader == 0 || fragmentShader == 0) {
			return 0;
		}
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, vertexShader);
		GLES20.glAttachShader(program, fragmentShader);
		GLES20.glLinkProgram(program);
		GLES20.glDeleteShader(vertexShader);
		GLES20.glDeleteShader(fragmentShader);
		int[] status = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
		if (status[0] == 0) {
			Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
			GLES20.glDeleteProgram(program);
			return 0;
		}
		return program;
	}

	private static int loadShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0) {
			Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
			GLES20.glDeleteShader(shader);
			return 0;
		}
		return shader;
	}

	/** Uploads the bitmap into texture oldId, or into a new texture when oldId is NO_TEXTURE; returns the texture. */
	public static int loadTexture(Bitmap bitmap, int oldId) {
		int[] textures = {oldId};
		if (oldId == NO_TEXTURE) {
			GLES20.glGenTextures(1, textures, 0);
		}
		bindLinearTexture(textures[0]);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		return textures[0];
	}

	public static void deleteTexture(int texture) {
		if (texture != NO_TEXTURE) {
			GLES20.glDeleteTextures(1, new int[]{texture}, 0);
		}
	}

	/** Binds the texture to GL_TEXTURE_2D with linear filtering and clamped edges. */
	public static void bindLinearTexture(int texture) {
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
	}

	/** A framebuffer drawing into a new RGBA texture of the given size: {framebuffer, texture}. */
	public static int[] createFrameBuffer(int width, int height) {
		int[] frameBuffer = new int[1];
		int[] texture = new int[1];
		GLES20.glGenFramebuffers(1, frameBuffer, 0);
		GLES20.glGenTextures(1, texture, 0);
		bindLinearTexture(texture[0]);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture[0], 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		return new int[]{frameBuffer[0], texture[0]};
	}

	public static void deleteFrameBuffer(int[] frameBuffer) {
		if (frameBuffer != null) {
			GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
			deleteTexture(frameBuffer[1]);
		}
	}

	/** Reads the current framebuffer's pixels into an upright bitmap (GL rows run bottom-up). */
	public static Bitmap readPixels(int width, int height) {
		ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
		GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.copyPixelsFromBuffer(pixels);
		Matrix flip = new Matrix();
		flip.postScale(1, -1);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, flip, false);
	}

	public static FloatBuffer createFloatBuffer(float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}
}
