package com.zentaria.widgets.tk.interfaces;

/**
 * A container that lays out its children in a grid.
 */
public interface ITkAbstractGridPanel extends ITkContainer {
	void setMargins(int topMargin, int leftMargin, int bottomMargin, int rightMargin);
	void setScrollEnabled(boolean horizontalScroll, boolean verticalScroll);
	void setAutoSize(boolean autoSize);
}
