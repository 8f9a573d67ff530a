package com.zentaria.widgets.events;

/**
 * A listener for display tables.
 */
public interface ICsDisplayTableListener {

	/**
	 * The rows arrive as an index array together with a selection tag.
	 */
	void selectionChanged(String selectionTag, int[] selectedRows);

	void columnHeaderClicked(int column);
}
