package com.zentaria.propwidgets;

/**
 * Listener for rows moving within a table.
 */
public interface RowMoveListener {

	/** Called when the cell at row and column changed. */
	void updateCell(int row, int col);
}
