/*
 * Makes a grid panel the top-level content of a SwingWindow or of a plain AWT Container.
 * addToParent creates and initializes the component once, hands it to the window or adds it to the
 * container with layout data from the user data, and then calls onAttached. removeFromParent
 * reverses this and clears the user data and handlers. The border flag only takes effect if it is
 * set before attaching, because it is applied only when the component is created. The remaining
 * interface members are aliases or thin wrappers over the layout and scrolling calls.
 */
package com.zentaria.widgets.tk.swing;

import javax.swing.JComponent;
import java.awt.Rectangle;
import java.awt.Component;
import com.zentaria.widgets.tk.interfaces.ITkWindow;
import com.zentaria.widgets.tk.interfaces.ITkWidget;
import com.zentaria.widgets.tk.interfaces.ITkContentPanel;
import com.zentaria.widgets.tk.interfaces.ITkLayoutInfo;

import java.awt.Container;

public class SwingContentPanel extends SwingGridPanel implements ITkContentPanel {

    /** Read only in createComponent. */
    private boolean borderVisible;

    public void setBorderVisible(boolean visible) {
        borderVisible = visible;
    }

    @Override
    protected Component createComponent() {
        // The superclass returns a JPanel, so the cast to JComponent below always holds.
        Component panel = super.createComponent();
        if (borderVisible)
            ((JComponent) panel).setBorder(javax.swing.BorderFactory.createEtchedBorder());
        return panel;
    }

    public void addToParent(Object parentData) {
        // A second call while already attached does nothing.
        if (this.component == null) {
            this.component = createComponent();
            // The layout, padding and border are installed before the panel is handed to its
            // parent.
            initComponent();
            // Add this one to the parent Window
            
            if (parentData instanceof SwingWindow) {
                
                ((SwingWindow) parentData).addContentPanel(this);
                
            } else if (parentData instanceof Container) {
                
                Container container = (Container) parentData;
                // With a Container parent, the panel is added only if the user data is an
                // ITkLayoutInfo. Otherwise it is created and marked attached without being added
                // to the container.
                if (getUserData() instanceof ITkLayoutInfo) {
                    container.add(getComponent(),
                                  ((ITkLayoutInfo)getUserData()).getLayoutData());
                }
                
            } else {
                
                throw new IllegalArgumentException (
                      "SwingContentPanel parent must be an SwingWindow or "
                    + "a subclass of Container.");
                
            }
            onAttached();
        }
    }

    /**
     * Does nothing when not attached. Detaches, releases the component and clears the user data
     * and the handlers, so a new layout info is needed before attaching again, and the handlers
     * after it.
     */
    public void removeFromParent(Object parentData) {
        if (this.component != null) {
            if (parentData instanceof SwingWindow) {
                ((SwingWindow) parentData).getFrame().remove(this.component);
            } else if (parentData instanceof Container) {
                ((Container) parentData).remove(this.component);
            } else {
                throw new IllegalArgumentException (
                      "SwingContentPanel parent must be an SwingWindow or "
                    + "a subclass of Container.");
            }
            // Detach hooks run while the component is still set, and they run before it is
            // released.
            onDetaching();
            releaseComponent();
            setUserData(null);
            this.widgetHandler = null;
            this.focusHandler = null;
            this.keyHandler = null;
            this.mouseHandler = null;
            // Clearing the component last lets a later addToParent build a fresh one.
            this.component = null;
        }
    }

    // The members below give the content panel interface's names to the members above.

    public void attachToParent(Object parent) {
        addToParent(parent);
    }

    public void detachFromParent(Object parent) {
        removeFromParent(parent);
    }

    public void attach(ITkWindow window) {
        addToParent(window);
    }

    public void detach(ITkWindow window) {
        removeFromParent(window);
    }

    public void setLayoutRoot(boolean isLayoutRoot) {
        // The flag is only recorded as a Boolean client property on the JPanel.
        getPanel().putClientProperty("layoutRoot", Boolean.valueOf(isLayoutRoot));
    }

    /**
     * Swing sizes the content from its layout, so the panel is laid out again.
     */
    public void applyLayoutSizing(boolean fitContent, boolean expandContent, boolean compactSpacing) {
        getPanel().revalidate();
    }

    public void layoutChildren(boolean sortedChildren, boolean compactGrid, boolean contentsChanged) {
        refreshLayout();
    }

    public void setScrollingEnabled(boolean scrollable) {
        // The single flag is applied to both directions. SwingGridPanel routes this to
        // setResizable.
        setScrollEnabled(scrollable, scrollable);
    }

    public void showWidget(ITkWidget widget) {
        Component child = ((SwingWidget) widget).getComponent();
        if (child instanceof JComponent) {
            ((JComponent) child).scrollRectToVisible(new Rectangle(0, 0, child.getWidth(), child.getHeight()));
        }
    }

    public void revealWidget(ITkWidget tkWidget) {
        showWidget(tkWidget);
    }
}
