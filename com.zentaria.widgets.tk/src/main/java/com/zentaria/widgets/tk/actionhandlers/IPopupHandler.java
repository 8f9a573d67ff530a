package com.zentaria.widgets.tk.actionhandlers;

/**
 * Told about a popup tool bar being opened, closed or popped out.
 */
public interface IPopupHandler {
	void handleOpened();

	void handleClosed();

	void handleStateChanged(boolean isPoppedOut);
}
