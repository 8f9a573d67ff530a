package com.zentaria.model.internal.events;

/**
 * MPH Model API: Marker for model entity list event handler.<br>
 * Notifies listeners when model entries are deleted or a new entry is added.<br>
 * This is a subgroup of event handlers highlighting what events that can
 * be attached to <em>model</em> and <em>geometry</em> entries.<br>
 * It is also used for most other list events (excluding Parameter and Property events).
 */
public interface IModelEntityListEventHandler extends IModelEventHandler
{
   /**
    * The handleEvent method, must be implemented by the adapted object.
    * The implemented method will be called by the modeler framework
    * when an listened to event occurs.
    * @param evt the event that occurred
    */
	void handleEvent(ModelEntityListEvent evt);
}
