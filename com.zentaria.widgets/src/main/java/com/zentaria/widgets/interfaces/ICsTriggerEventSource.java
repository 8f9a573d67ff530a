/*
 * Declares adding and removing ICsTriggerListener instances on an event source.
 */
package com.zentaria.widgets.interfaces;

import com.zentaria.widgets.events.ICsTriggerListener;

public interface ICsTriggerEventSource {
    void addTriggerListener(ICsTriggerListener listener);
    void removeTriggerListener(ICsTriggerListener listener);
}
