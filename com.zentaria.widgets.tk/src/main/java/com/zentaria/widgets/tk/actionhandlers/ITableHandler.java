package com.zentaria.widgets.tk.actionhandlers;

/**
 * Told about selection, cell edits and header clicks of a table.
 */
public interface ITableHandler {
	void selectionChanged();
	void cellValueChanged(int row, int column);
	void editorCanceled();
	void editorSaved();
	void columnHeaderClicked(int column);
	/** Editing of a cell started, and a row was activated; tables that do not follow them ignore them. */
	default void editingStarted() {
	}
	default void rowActivated(int row) {
	}
}
