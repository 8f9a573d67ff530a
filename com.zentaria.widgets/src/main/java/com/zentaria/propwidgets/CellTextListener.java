package com.zentaria.propwidgets;

/**
 * Listener for changes to the text of table cells.
 */
public interface CellTextListener {
	
	/** Called when the text in a cell has changed
	 * 
	 * @param row Table row index
	 * @param text new cell text
	 */
	void onCellTextChanged(int row, String text);
}
