package com.zentaria.widgets.events;

/**
 * Implement this interface to get notified when the selection changes.
 */
public interface ICsSelectionListener {

	/**
	 * Implement this method for notification when the selection changes.
	 *
	 * @param evt the event information
	 */
	public void selectionChanged(CsSelectionEvent evt);
}
