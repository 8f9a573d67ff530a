/*
 * Declares adding and removing ICsFocusListener instances on an event source.
 */
package com.zentaria.widgets.interfaces;

import com.zentaria.widgets.events.ICsFocusListener;

public interface ICsFocusEventSource {
    void addFocusListener(ICsFocusListener listener);
    void removeFocusListener(ICsFocusListener listener);
}
