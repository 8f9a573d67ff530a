/*
 * Declares adding and removing ICsKeyListener instances on an event source.
 */
package com.zentaria.widgets.interfaces;

import com.zentaria.widgets.events.ICsKeyListener;

public interface ICsKeyEventSource {
    void addKeyListener(ICsKeyListener listener);
    void removeKeyListener(ICsKeyListener listener);
}
