package com.zentaria.widgets.tk.interfaces;

/**
 * The panel that fills a window or dialog.
 */
public interface ITkContentPanel extends ITkGridPanel {
	void attachToParent(Object parent);
	void detachFromParent(Object parent);
	void setLayoutRoot(boolean isLayoutRoot);
	void applyLayoutSizing(boolean fitContent, boolean expandContent, boolean compactSpacing);
	void showWidget(ITkWidget widget);
	void attach(ITkWindow window);
	void setScrollingEnabled(boolean scrollable);
	void layoutChildren(boolean sortedChildren, boolean compactGrid, boolean contentsChanged);
	void revealWidget(ITkWidget tkWidget);
	void detach(ITkWindow window);
	/** Whether the panel's control has a border; read when the control is made. */
	void setBorderVisible(boolean visible);
}
