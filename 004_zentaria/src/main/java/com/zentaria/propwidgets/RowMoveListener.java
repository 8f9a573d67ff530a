package com.zentaria.propwidgets;

/**
 * Listener for rows moving within a table.
 */
public interface RowMoveListener {

	/** Called when a row has moved from one index to another. */
	void onRowMoved(int oldIndex, int newIndex);
}
