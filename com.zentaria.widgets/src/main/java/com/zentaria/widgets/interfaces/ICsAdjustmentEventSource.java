/*
 * Declares adding and removing ICsAdjustmentListener instances on an event source.
 */
package com.zentaria.widgets.interfaces;

import com.zentaria.widgets.events.ICsAdjustmentListener;

public interface ICsAdjustmentEventSource {
    void addAdjustmentListener(ICsAdjustmentListener listener);
    void removeAdjustmentListener(ICsAdjustmentListener listener);
}
