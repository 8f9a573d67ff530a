/*
 * A list of items of type T, filled by setItems and read by index. Selection works on arrays of
 * indices under a selection mode held as an int. Selection changes go to the ISelectionHandler
 * given to setSelectionHandler.
 */
package com.zentaria.widgets.tk.interfaces;

import com.zentaria.widgets.tk.actionhandlers.ISelectionHandler;

/**
 * A list of items of which some are selected.
 */
public interface ITkListBox<T> extends ITkWidget {
	void setSelectionHandler(ISelectionHandler selectionHandler);
	void setScrollBars(boolean horizontal, boolean vertical);
	int getSelectionMode();
	void setSelectionMode(int selectionMode);
	int[] getSelectedIndices();
	void setSelectedIndices(int[] indices);
	void deselectIndices(int[] indices);
	void selectIndices(int[] indices);
	void selectAll3();
	void deselectAll3();
	int getItemCount2();
	T getItem2(int index);
	void setScrollEnabled(boolean horizontalScroll, boolean verticalScroll);
	void selectAll();
	void clearSelection();
	int getItemCount();
	Object getDescription(int index);
	void setKeepSelection(boolean keepSelection);
	void setSelectedRow(int selectedRow);
	void setItems(T[] items);
}
