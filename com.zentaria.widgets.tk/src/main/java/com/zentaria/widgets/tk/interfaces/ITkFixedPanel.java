package com.zentaria.widgets.tk.interfaces;

/**
 * A container that places its children at fixed positions.
 */
public interface ITkFixedPanel extends ITkContainer {
	void setTitle(String title);
	void setMargins(int top, int right, int bottom, int left);
	void setScrollEnabled(boolean fillHorizontal, boolean fillVertical);
	void setBordered(boolean bordered);
}
