/*
 * Process-wide holder of the single scanning camera. Calls are expected in the order openDriver,
 * startPreview, requestPreviewFrame once per wanted frame, then stopPreview or closeDriver. Every
 * method is synchronized on the one instance, so callers on different threads share one consistent
 * camera and previewing flag. Each method does nothing when the camera is closed or the preview is
 * not in the state it needs.
 */
package com.zennorix.ui.zxing.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Holds the one back camera used for scanning (CaptureActivity) and lets LightControl reach it
 * for the torch. openDriver opens it (once) on a preview surface; closeDriver releases it.
 */
public final class CameraManager {

	private static final CameraManager INSTANCE = new CameraManager();

	private Camera camera;
	private boolean previewing;

	private CameraManager() {
	}

	public static CameraManager get() {
		return INSTANCE;
	}

	/**
	 * @return the open camera, or null when it is not open
	 */
	public synchronized Camera getCamera() {
		return camera;
	}

	/**
	 * Opens the back camera (or the first one) and shows its preview on the holder.
	 */
	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			// Camera.open() returns null on a device with no back camera; camera 0 of any facing
			// is tried next.
			Camera c = Camera.open();
			if (c == null && Camera.getNumberOfCameras() > 0) {
				c = Camera.open(0);
			}
			if (c == null) {
				throw new IOException("no camera");
			}
			camera = c;
			Camera.Parameters parameters = camera.getParameters();
			if (parameters.getSupportedFocusModes() != null
					&& parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			// The 90-degree turn is for portrait display and does not rotate the frames handed to
			// preview callbacks.
			camera.setDisplayOrientation(90);
		}
		// This runs on every call, so a new surface can be attached without reopening the camera.
		camera.setPreviewDisplay(holder);
	}

	public synchronized void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public synchronized void stopPreview() {
		if (camera != null && previewing) {
			// Clearing the one-shot callback first keeps a pending frame request from firing after
			// the stop.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * Hands the next preview frame (NV21) to the callback.
	 */
	public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
		if (camera != null && previewing) {
			// A one-shot callback receives a single frame, so the caller must request again for
			// each further frame.
			camera.setOneShotPreviewCallback(callback);
		}
	}

	public synchronized void closeDriver() {
		if (camera != null) {
			stopPreview();
			camera.release();
			// Clearing the field lets a later openDriver open the camera again.
			camera = null;
		}
	}
}
