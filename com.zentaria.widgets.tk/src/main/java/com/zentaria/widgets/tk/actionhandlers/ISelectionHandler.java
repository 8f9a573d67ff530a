package com.zentaria.widgets.tk.actionhandlers;

/**
 * Told when the selection of a toolkit widget changes.
 */
public interface ISelectionHandler {
	void onSelectionChanged();
}
