/*
 * Feeds Camera2 preview frames into the shared surface texture. The constructor only stores the
 * device, session callback, capture surface, preview size and handler. setupSurfaceTextureObject
 * then sizes the texture, wraps it in a Surface and asks the device for a session over that
 * preview surface and the capture surface. The session result arrives through the supplied state
 * callback on the supplied handler.
 */
package com.nordetix.filter.opengl.bean;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.view.Surface;

import java.util.Arrays;
import java.util.List;

@SuppressLint({ "InlinedApi", "NewApi" })
public class Camera2SurfaceTexture extends RCSurfaceTextureInterface {
	
	private CameraDevice mCameraDevice;
	private CaptureRequest.Builder mPreviewRequestBuilder;
	private CameraCaptureSession.StateCallback mCameraCaptureSesstionStateCallback;
	
	private android.util.Size mPreviewSize;
	private Surface mCaptureSurface;
	private Surface mPreviewSurface;
	
	private Handler mCallbackHandler;
	
	@SuppressLint("NewApi")
	public Camera2SurfaceTexture(CameraDevice cameraDevice, CameraCaptureSession.StateCallback callback, Surface captureSurface, android.util.Size previewSize, Handler callbackHandler) throws CameraAccessException {
		this.mCameraDevice = cameraDevice;
		this.mPreviewRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
		this.mCameraCaptureSesstionStateCallback = callback;
		this.mCaptureSurface = captureSurface;
		this.mPreviewSize = previewSize;
		this.mCallbackHandler = callbackHandler;
	}

	@Override
	public void start() {
	}

	@Override
	public void setupSurfaceTextureObject() {
		SurfaceTexture surfaceTexture = getSurfaceTexture();
		// The buffer size is set before the Surface is made, so camera frames arrive at preview
		// size.
		surfaceTexture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
		mPreviewSurface = new Surface(surfaceTexture);
		List<Surface> outputs = Arrays.asList(mPreviewSurface, mCaptureSurface);
		try {
			mCameraDevice.createCaptureSession(outputs, mCameraCaptureSesstionStateCallback, mCallbackHandler);
		} catch (CameraAccessException e) {
			// A failure is only printed, so no session is created and the state callback gets no
			// result.
			e.printStackTrace();
		}
	}
	
	@Override
	public Size getTextureSize() {
		return new Size(mPreviewSize.getWidth(), mPreviewSize.getHeight());
	}
	
	// Null until setupSurfaceTextureObject has run.
	public Surface getPreviewSurface() {
		return mPreviewSurface;
	}
	
}
