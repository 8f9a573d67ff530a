package com.zentaria.model.internal.events;

/**
 * MPH Model API: Marker interface for parameter event handler.
 * <br>
 * Notifies listeners when parameters update.
 */
public interface IParameterEventHandler extends IModelEventHandler
{
	/**
	 * The handleEvent method, must be implemented by the adapted object.
	 * This method will be called by the modeler framework when an listened to.
	 * event occurs.
	 *
	 * @param evt the event that occurred
	 */
	void handleEvent(ParameterEvent evt);
}
