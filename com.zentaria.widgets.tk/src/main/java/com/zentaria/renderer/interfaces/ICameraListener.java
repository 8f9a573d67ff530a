package com.zentaria.renderer.interfaces;

/**
 * Told when the camera of a 3D context has changed.
 */
public interface ICameraListener {
	void cameraUpdated();
}
