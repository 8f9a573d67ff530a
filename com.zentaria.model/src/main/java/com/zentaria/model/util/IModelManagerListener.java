package com.zentaria.model.util;

/**
 * Handler for events from ModelManager.
 * 
 * Implementing classes can register handlers with the model manager instance
 * to receive event notifications.
 */
@FunctionalInterface
public interface IModelManagerListener {
  /**
   * Method called to notify of event.
   * 
   * @param aEvent the event emitted by the sender.
   */
  void handleEvent(ModelManagerEvent aEvent);
}
