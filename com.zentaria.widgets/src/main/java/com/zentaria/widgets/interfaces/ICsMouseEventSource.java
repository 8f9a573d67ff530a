/*
 * Declares adding and removing ICsMouseListener instances on an event source.
 */
package com.zentaria.widgets.interfaces;

import com.zentaria.widgets.events.ICsMouseListener;

public interface ICsMouseEventSource {
    void addMouseListener(ICsMouseListener listener);
    void removeMouseListener(ICsMouseListener listener);
}
