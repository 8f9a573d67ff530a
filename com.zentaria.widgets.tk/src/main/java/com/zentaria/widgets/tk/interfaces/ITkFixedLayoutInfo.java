package com.zentaria.widgets.tk.interfaces;

/**
 * Layout data of a child at a fixed position.
 */
public interface ITkFixedLayoutInfo extends ITkLayoutInfo {
	void setX(int x);
	void setY(int y);
	void setZIndex(int zIndex);
}
