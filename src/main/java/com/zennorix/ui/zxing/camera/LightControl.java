/*
 * Switches the camera flash between torch and off on the camera that CameraManager holds at each
 * call. m_isOn changes only after setParameters succeeds; any exception is swallowed, which leaves
 * the flag as it was.
 */
package com.zennorix.ui.zxing.camera;

import android.hardware.Camera;

public class LightControl {
	boolean m_isOn = false;
	Camera m_Camera;
	public boolean getIsOn() {
		return m_isOn;	
	}
	public void turnOn() {
		 try {
			  m_Camera = CameraManager.get().getCamera();
			  Camera.Parameters mParameters = m_Camera.getParameters();
			  mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			  m_Camera.setParameters(mParameters);
			  m_isOn = true;
		 } catch (Exception ex) {
		  } 
	}
	public void turnOff() {
		try {
			 m_Camera = CameraManager.get().getCamera();
			 Camera.Parameters mParameters = m_Camera.getParameters();
			 mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			 m_Camera.setParameters(mParameters);
			 m_isOn = false;
		 } catch (Exception ex) {
		 } 
	}
}
