package com.zentaria.renderer.interfaces;

/**
 * The on-screen 3D context of a graphics view: the scene that the renderer draws into the view's canvas.
 */
public interface ICsOnScreenContext3d {
	/** Draws the scene again. */
	void render();

	/** Fits the camera to the extents of the scene. */
	void zoomToExtents();

	/** The listener is told of each change of the scene's camera. */
	void addCameraListener(ICameraListener listener);
}
