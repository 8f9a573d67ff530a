/*
 * Declares adding and removing ICsWindowListener instances on an event source.
 */
package com.zentaria.widgets.interfaces;

import com.zentaria.widgets.events.ICsWindowListener;

public interface ICsWindowEventSource {
    void addWindowListener(ICsWindowListener listener);
    void removeWindowListener(ICsWindowListener listener);
}
