package com.zentaria.widgets.tk.actionhandlers;

/**
 * Told when a window is closing, moved or resized.
 */
public interface IWindowHandler {
	void windowClosing();
	void windowMoved();
	void windowResized();
}
