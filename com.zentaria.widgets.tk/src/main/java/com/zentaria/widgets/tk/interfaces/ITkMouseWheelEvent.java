package com.zentaria.widgets.tk.interfaces;

/**
 * A mouse wheel event of the toolkit.
 */
public interface ITkMouseWheelEvent extends ITkMouseEvent {
	int getScrollDirection();
	int getWheelDirection();
}
