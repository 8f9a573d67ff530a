package com.zentaria.renderer.server.mouse;

/**
 * The mouse behaviors that the renderer can install in a 3D context.
 */
public enum MouseBehaviorType {
	/** Picks a point in the scene: the near and far ends of the ray under the mouse. */
	CutPoint;
}
