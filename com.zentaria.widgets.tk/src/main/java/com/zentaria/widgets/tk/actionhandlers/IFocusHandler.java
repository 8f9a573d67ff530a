package com.zentaria.widgets.tk.actionhandlers;

/**
 * Told when a toolkit widget gains or loses the focus.
 */
public interface IFocusHandler {
	void focusGained();
	void focusLost();
}
