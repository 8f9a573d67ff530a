package com.zentaria.widgets.events;

/**
 * Interface for listening to events from trigger components.
 */
public interface ICsTriggerListener {

   /**
    * A method handling the activation of the trigger.
    *
    * @param evt The trigger event information.
    */
    public void triggerActivated(CsTriggerEvent evt);
}
