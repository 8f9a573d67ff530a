package com.zentaria.widgets.tk.interfaces;


/**
 * A key event of the toolkit.
 */
public interface ITkKeyEvent {
	int getKeyCode();
	boolean isConsumed();
	void consume();
	int getKeyStroke();
}
