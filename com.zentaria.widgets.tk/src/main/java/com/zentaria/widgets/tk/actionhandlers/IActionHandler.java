package com.zentaria.widgets.tk.actionhandlers;

/**
 * Runs an action when its toolkit item is chosen.
 */
public interface IActionHandler {
	void actionPerformed();
	boolean showBusyIndicator();
}
