/*
 * Serves as the base for Swing widgets that hold children, leaving the actual adding and removing
 * of child components to subclasses. It keeps a layout-deferral flag that the several
 * suspend/defer setters and getters all route to. Clearing the flag validates the component if one
 * exists. It also reorders children within the Swing container, and it rejects background images.
 */
package com.zentaria.widgets.tk.swing;

import java.util.Arrays;
import java.awt.Container;
import java.awt.Component;
import com.zentaria.widgets.tk.interfaces.ITkWidget;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsContainer;
import com.zentaria.widgets.tk.interfaces.ITkContainer;

public abstract class SwingContainer extends SwingWidget implements ITkContainer {

    protected abstract void addChild(SwingWidget childData);

    protected abstract void removeChild(SwingWidget childData);

    public void setBorderVisible(boolean flag)  { /* Do nothing */ }

    // The members below complete the toolkit-neutral container interface. A deferred layout is
    // validated when the deferral ends.

    private boolean layoutDeferred = false;

    public boolean isLayoutDeferred() {
        return layoutDeferred;
    }

    /**
     * Setting the flag to true does nothing else. Only setting it back to false validates, and
     * only once a component exists, so changes made meanwhile are laid out then.
     */
    public void setLayoutDeferred(boolean enable) {
        layoutDeferred = enable;
        if (!enable && this.component != null) {
            getComponent().validate();
        }
    }

    public boolean isUpdateSuspended() {
        return isLayoutDeferred();
    }

    public void setUpdateSuspended(boolean suspended) {
        setLayoutDeferred(suspended);
    }

    public boolean isUpdatesSuspended() {
        return isLayoutDeferred();
    }

    public void setUpdatesSuspended(Boolean pendingVisibility) {
        // A null Boolean fails here with NullPointerException when it is unboxed.
        setLayoutDeferred(pendingVisibility.booleanValue());
    }

    public void refreshLayout() {
        getComponent().validate();
    }

    /**
     * Background images are drawn by the SWT back end only.
     */
    public void setBgImage(CsIcon bgIcon, CsContainer.BgImageHorizontalMode bgHorizontalMode,
            CsContainer.BgImageVerticalMode bgVerticalMode) {
        throw new UnsupportedOperationException("Background images are not supported by the Swing widgets.");
    }

    /**
     * Moves the widget's component in front of the reference widget's component.
     */
    public void moveWidgetBefore(ITkWidget tkWidget, ITkWidget tkWidget1) {
        // Both widgets must be SwingWidgets, and this widget's component must be an AWT Container.
        Container container = (Container) getComponent();
        Component moved = ((SwingWidget) tkWidget).getComponent();
        Component reference = ((SwingWidget) tkWidget1).getComponent();
        // The moved component is removed before the reference index is looked up, so the index is
        // correct after removal. Example: with [A, B, C], moving C before A removes it to give [A,
        // B], finds A at 0, and inserts to give [C, A, B].
        container.remove(moved);
        // If the reference is not in this container, indexOf returns -1, and Container.add with -1
        // appends the component at the end.
        int index = Arrays.asList(container.getComponents()).indexOf(reference);
        container.add(moved, index);
        container.validate();
    }
}
