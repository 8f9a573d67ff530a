/*
 * Declares adding and removing ICsTableListener instances on an event source.
 */
package com.zentaria.widgets.interfaces;

import com.zentaria.widgets.events.ICsTableListener;

public interface ICsTableEventSource {
    public void addTableListener(ICsTableListener listener);
    public void removeTableListener(ICsTableListener listener);
}
