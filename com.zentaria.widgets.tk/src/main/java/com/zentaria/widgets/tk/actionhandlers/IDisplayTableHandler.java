package com.zentaria.widgets.tk.actionhandlers;

/**
 * Told about selection and header clicks of a display table.
 */
public interface IDisplayTableHandler {
	void selectionChanged();
	void columnHeaderClicked(int column);
}
