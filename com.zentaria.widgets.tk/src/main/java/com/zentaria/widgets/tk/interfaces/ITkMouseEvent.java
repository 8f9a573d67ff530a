package com.zentaria.widgets.tk.interfaces;

/**
 * A mouse event of the toolkit.
 */
public interface ITkMouseEvent {
	int getModifiers();
	int getButton();
	int getX();
	int getY();
}
