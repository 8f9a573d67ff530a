package com.zentaria.widgets.tk.interfaces;

/**
 * A scroll bar: a slider with a thumb.
 */
public interface ITkScrollBar extends ITkSlider {
	void setThumbSize(int thumbSize);
	int getThumbSize();
}
