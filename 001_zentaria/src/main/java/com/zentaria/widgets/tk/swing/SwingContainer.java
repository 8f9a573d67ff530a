package com.zentaria.widgets.tk.swing;

import com.zentaria.widgets.tk.interfaces.ITkContainer;

/**
 * Subclasses decide how child widgets are placed in their component.
 */
public abstract class SwingContainer extends SwingWidget implements ITkContainer {

    protected abstract void addChild(SwingWidget childData);

    protected abstract void removeChild(SwingWidget childData);

    public void setBorderVisible(boolean flag)  { /* Do nothing */ }

}
