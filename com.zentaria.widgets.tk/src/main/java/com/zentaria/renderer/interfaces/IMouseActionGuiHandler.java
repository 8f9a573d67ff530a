package com.zentaria.renderer.interfaces;

/**
 * Installs a mouse behavior of the renderer in a 3D context and removes it again.
 */
public interface IMouseActionGuiHandler {
	void installMouseBehavior();

	void removeMouseBehavior();
}
