package com.zentaria.model.internal.events;

/**
 * MPH Model API: Marker interface for model entity event handler.
 * <br>
 * Notifies listeners when model entities change properties.
 * This is a subgroup of event handlers highlighting what events that can
 * be attached to <em>model</em> and <em>geometry</em> entries. <br>
 */
public interface IModelEntityEventHandler extends IModelEventHandler
{
   /**
    * The handleEvent method, must be implemented by the adapted object.
    * The implemented method will be called by the modeler framework
    * when a listened to event occurs.
    * @param evt the event that occurred
    */
   void handleEvent(ModelEntityEvent evt);
}
