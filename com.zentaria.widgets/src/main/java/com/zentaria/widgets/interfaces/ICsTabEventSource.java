/*
 * Declares adding and removing ICsTabListener instances on an event source.
 */
package com.zentaria.widgets.interfaces;

import com.zentaria.widgets.events.ICsTabListener;

public interface ICsTabEventSource {
    void addTabListener(ICsTabListener listener);
    void removeTabListener(ICsTabListener listener);
}
