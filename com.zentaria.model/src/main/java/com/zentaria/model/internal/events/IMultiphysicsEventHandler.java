package com.zentaria.model.internal.events;

/**
 * Marker interface for multiphysics event handler.<br>
 * Notifies listeners before and after a multiphysics interface is added or deleted.<br>
 * Used for coupling actions.<br>
 * <br>
 */
public interface IMultiphysicsEventHandler
{
	/**
	 * The handleEvent method, must be implemented by the adapted object.
	 * The implemented method will be called by the modeler framework
	 * when a listened to event occurs.
	 *
	 * @param evt the event that occurred
	 */
	void handleEvent(MultiphysicsEvent evt);
}
