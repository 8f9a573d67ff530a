package com.zentaria.widgets.events;

/**
 * An adapter class that implements the ICsTableListener interface.
 */
public class CsTableAdapter implements ICsTableListener {

	/* (non-Javadoc)
	 * @see com.zentaria.widgets.events.ICsTableListener#cellValueChanged(com.zentaria.widgets.events.CsTableChangeEvent)
	 */
	@Override
	public void cellValueChanged(CsTableChangeEvent evt) {
	}

	/* (non-Javadoc)
	 * @see com.zentaria.widgets.events.ICsTableListener#selectionChanged(com.zentaria.widgets.events.CsTableSelectionEvent)
	 */
	@Override
	public void selectionChanged(CsTableSelectionEvent evt) {
	}

	/* (non-Javadoc)
	 * @see com.zentaria.widgets.events.ICsTableListener#editorCanceled()
	 */
	@Override
	public void editorCanceled() {
	}

	/* (non-Javadoc)
	 * @see com.zentaria.widgets.events.ICsTableListener#editorSaved()
	 */
	@Override
	public void editorSaved() {
	}

	/**
	 * Called when a row is removed from the table.
	 *
	 * @param evt   the event information
	 */
	@Override
	public void rowRemoved(CsWidgetEvent evt) {
	}

	/**
	 * Called when a new data set is put in the table.
	 *
	 * @param evt   the event information
	 */
	@Override
	public void tableDataSet(CsWidgetEvent evt) {
	}

	/**
	 * Called when the table is cleared.
	 *
	 * @param evt   the event information
	 */
	@Override
	public void cleared(CsWidgetEvent evt) {
	}

	/**
	 * Called when one of the rows in the table is moved.
	 *
	 * @param evt   the event information
	 */
	@Override
	public void rowMoved(CsTableRowMovedEvent evt) {
	}
	
	/**
	 * Called when a column header in the table is clicked.
	 *
	 * @param column   the clicked column
	 */
	@Override
	public void columnHeaderClicked(int column) {
	}

}
