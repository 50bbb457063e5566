package com.nordetix.filter.opengl.filter;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.nordetix.filter.opengl.utils.OpenGLUtils;

import java.nio.FloatBuffer;

/**
 * Draws a filter's boarder: white lines, each between two vertices of the boarder (x,y pairs in the frame's
 * -1..1 space). A plain helper of the filters, so it does not extend AbsOpenGLImageFilter (whose constructor makes one).
 */
public class BoarderFilter {

	private static final float LINE_WIDTH = 4f;

	private final float[] mMatrix = new float[16];
	private int mProgram;
	private int mPositionLocation;
	private int mMatrixLocation;
	private int mVertexCount;

	public void init() {
		mProgram = OpenGLUtils.buildProgram(AbsOpenGLImageFilter.BOARDER_VERTEX_SHADER, AbsOpenGLImageFilter.BOARDER_FRAGMENT_SHADER);
		mPositionLocation = GLES20.glGetAttribLocation(mProgram, "position");
		mMatrixLocation = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
		Matrix.setIdentityM(mMatrix, 0);
	}

	public void setVertexCount(int vertexCount) {
		mVertexCount = vertexCount;
	}

	/** Draws the lines in boarderBuffer; the texture and its coordinates are not used (the lines are plain white). */
	public void onDraw(int texture, FloatBuffer boarderBuffer, FloatBuffer textureBuffer) {
		GLES20.glUseProgram(mProgram);
		boarderBuffer.position(0);
		GLES20.glVertexAttribPointer(mPositionLocation, 2, GLES20.GL_FLOAT, false, 0, boarderBuffer);
		GLES20.glEnableVertexAttribArray(mPositionLocation);
		GLES20.glUniformMatrix4fv(mMatrixLocation, 1, false, mMatrix, 0);
		GLES20.glLineWidth(LINE_WIDTH);
		GLES20.glDrawArrays(GLES20.GL_LINES, 0, mVertexCount);
		GLES20.glDisableVertexAttribArray(mPositionLocation);
	}
}
