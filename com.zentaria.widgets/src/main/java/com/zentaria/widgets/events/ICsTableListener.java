package com.zentaria.widgets.events;

/**
 * Interface for handling actions in the table widget.
 */
public interface ICsTableListener {

	/**
	 * Called when the editor is saved.
	 */
	public void editorSaved();

	/**
	 * Called when the editor is canceled.
	 */
	public void editorCanceled();

	/**
	 * Called when the selection has changed.
	 * @param evt   the event information
	 */
	public void selectionChanged(CsTableSelectionEvent evt);

	/**
	 * Called when a cell value has changed.
	 *
	 * @param evt   the event information
	 */
	public void cellValueChanged(CsTableChangeEvent evt);

	/**
	 * Called when a new data set is put in the table.
	 * @param evt   the event information
	 */
	public void tableDataSet(CsWidgetEvent evt);

	/**
	 * Called when a row is removed from the table.
	 * @param evt   the event information
	 */
	public void rowRemoved(CsWidgetEvent evt);

	/**
         * Called when the table is cleared.
         * @param evt   the event information
         */
	public void cleared(CsWidgetEvent evt);

	/**
	 * Called when a row in the table is moved.
	 * @param evt   the event information
	 */
	public void rowMoved(CsTableRowMovedEvent evt);
	
	/**
         * Called when a column header is clicked.
         * @param column   the clicked column
         */
        public void columnHeaderClicked(int column);

}
