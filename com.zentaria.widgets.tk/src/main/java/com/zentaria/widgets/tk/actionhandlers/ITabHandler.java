package com.zentaria.widgets.tk.actionhandlers;

/**
 * Told when another tab is selected.
 */
public interface ITabHandler {
	void tabSelected();
}
