/*
 * Declares adding and removing ICsSelectionListener instances on an event source.
 */
package com.zentaria.widgets.interfaces;

import com.zentaria.widgets.events.ICsSelectionListener;

public interface ICsSelectionEventSource {
    void addSelectionListener(ICsSelectionListener listener);
    void removeSelectionListener(ICsSelectionListener listener);
}
