/*
 * Prepares a textured quad for one bitmap, sized against the view and pinned to its top-left
 * corner. A background thread advances a rotation and a downward offset at a nominal 60 steps per
 * second. onViewChange must run before setTexture, because the quad's size comes from the stored
 * view size.
 */
package com.nordetix.filter.opengl.bean;

import android.graphics.Bitmap;

import com.nordetix.filter.opengl.utils.OpenGLUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class TextureAnimationObject {
	/**
	 * Bytes per float, used to size the direct buffers.
	 */
	private final int FLOAT_SIZE = 4;
	private final int ON_SECOND = 1000;
	private final int FPS = 60;
	private FloatBuffer mVertexBuffer;
	private FloatBuffer mTextureCoordinateBuffer;
	
	private float mRotatePerSecond = 180;
	private float mDownPerSecond = 0.1f;
	private float mRotation;
	private float mTranslateY;
	
	/**
	 * The texture id is handed back to loadTexture on each setTexture call.
	 */
	private int mTexture = OpenGLUtils.NO_TEXTURE;
	private int mViewWidth;
	private int mViewHeight;
	
	private AnimationThread mAnimationThread;
	
	public TextureAnimationObject() {
		initTextureCoordinate();
	}
	
	private void initTextureCoordinate() {
		float textureCoordinate[] = {
				0.0f,  0.0f,
				0.0f,  1.0f,
				1.0f,  0.0f,
				1.0f,  1.0f,
		};
		mTextureCoordinateBuffer = ByteBuffer
				.allocateDirect(textureCoordinate.length * FLOAT_SIZE)
				.order(ByteOrder.nativeOrder())
				.asFloatBuffer()
				.put(textureCoordinate);
		((Buffer) mTextureCoordinateBuffer).position(0);
	}
	
	public void onViewChange(int width, int height) {
		this.mViewWidth = width;
		this.mViewHeight = height;
	}
	
	public void draw() {
	}
	
	public void setTexture(Bitmap bitmap) {
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		// With a 540-pixel bitmap in a 1080-pixel view this gives 0.5. A view width of zero gives
		// Infinity from float division.
		float bitmapWidthPercent = bitmapWidth / (float) mViewWidth;
		float bitmapHeightPercent = bitmapHeight / (float) mViewHeight;
		initVertexBuffer(bitmapWidthPercent, bitmapHeightPercent);
		mTexture = OpenGLUtils.loadTexture(bitmap, mTexture);
	}
	
	private void initVertexBuffer(float bitmapWidthPercent, float bitmapHeightPercent) {
		// Corners run top-left, bottom-left, top-right, bottom-right, in the same order as the
		// texture coordinates. A width fraction of 0.5 spans x from -1 to -0.5.
		float vertexCoordinate[] = {
				-1.0f, 1.0f,
				-1.0f, 1.0f - bitmapHeightPercent,
				-1.0f + bitmapWidthPercent, 1.0f,
				-1.0f + bitmapWidthPercent, 1.0f - bitmapHeightPercent,
		};
		mVertexBuffer = ByteBuffer
				.allocateDirect(vertexCoordinate.length * FLOAT_SIZE)
				.order(ByteOrder.nativeOrder())
				.asFloatBuffer()
				.put(vertexCoordinate);
		((Buffer) mVertexBuffer).position(0);
	}
	
	public void startAnimation() {
		// A new thread replaces one that has ended, since a Java Thread cannot be started twice.
		if (mAnimationThread == null || mAnimationThread.isEnded()) {
			mAnimationThread = new AnimationThread();
			mAnimationThread.start();
		}
	}
	
	public void endAnimation() {
		if (mAnimationThread != null && !mAnimationThread.isEnded()) {
			mAnimationThread.end();
		}
	}
	
	class AnimationThread extends Thread {
		private boolean isEnd = false;
		@Override
		public void run() {
			super.run();
			while (!isEnd ) {
				// Each step adds 0.1/60 to the offset and 180/60 = 3 to the rotation. Neither
				// value is ever reset.
				mTranslateY = mTranslateY + (mDownPerSecond / FPS);
				mRotation = mRotation + (mRotatePerSecond / FPS);
				try {
					sleep(16);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		public void end() {
			this.isEnd = true;
		}
		
		public boolean isEnded() {
			return this.isEnd;
		}
	}
	
}
