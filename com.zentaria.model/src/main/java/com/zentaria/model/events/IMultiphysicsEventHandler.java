/*
 * Callback that receives a MultiphysicsEvent through its single handleEvent method.
 */
package com.zentaria.model.events;

public interface IMultiphysicsEventHandler {
	void handleEvent(final MultiphysicsEvent event);
}
