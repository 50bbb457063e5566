/*
 * Binds a legacy Camera's preview to the shared surface texture. setupSurfaceTextureObject
 * attaches the texture and start begins the preview, so setup should come first.
 */
package com.nordetix.filter.opengl.bean;

import android.hardware.Camera;

import java.io.IOException;

public class CameraSurfaceTexture extends RCSurfaceTextureInterface {
	
	private Camera mCamera;
	
	public CameraSurfaceTexture(Camera camera) {
		this.mCamera = camera;
	}

	@Override
	public void start() {
		mCamera.startPreview();
	}

	@Override
	public void setupSurfaceTextureObject() {
		try {
			mCamera.setPreviewTexture(getSurfaceTexture());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public Camera getCamera() {
		return mCamera;
	}
	
	@Override
	public Size getTextureSize() {
		// Reads the preview size from the camera's current parameters on every call.
		android.hardware.Camera.Size previewSize = mCamera.getParameters().getPreviewSize();
		return new Size(previewSize.width, previewSize.height);
	}

}
