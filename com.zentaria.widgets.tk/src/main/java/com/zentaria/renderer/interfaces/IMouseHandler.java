package com.zentaria.renderer.interfaces;

import com.zentaria.renderer.server.mouse.MouseBehaviorData;

/**
 * Receives what an installed mouse behavior of the renderer reports: its data, and its end.
 */
public interface IMouseHandler {
	void handleMouseActionData(MouseBehaviorData data);

	void mouseBehaviorCompleted();

	void mouseBehaviorAborted();
}
