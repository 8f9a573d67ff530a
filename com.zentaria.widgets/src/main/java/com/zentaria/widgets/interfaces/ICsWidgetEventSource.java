/*
 * Declares adding and removing ICsWidgetListener instances on an event source.
 */
package com.zentaria.widgets.interfaces;

import com.zentaria.widgets.events.ICsWidgetListener;

public interface ICsWidgetEventSource {
    void addWidgetListener(ICsWidgetListener listener);
    void removeWidgetListener(ICsWidgetListener listener);
}
