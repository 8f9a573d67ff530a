/*
 * Declares adding and removing two separate listener kinds on a tree: ICsTreeListener and
 * ICsTreeExpandListener.
 */
package com.zentaria.widgets.interfaces;

import com.zentaria.widgets.events.ICsTreeExpandListener;
import com.zentaria.widgets.events.ICsTreeListener;

public interface ICsTreeEventSource {
    void addTreeListener(ICsTreeListener listener);
    void removeTreeListener(ICsTreeListener listener);
    void addTreeExpandListener(ICsTreeExpandListener listener);
    void removeTreeExpandListener(ICsTreeExpandListener listener);
}
