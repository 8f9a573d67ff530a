package com.zentaria.widgets.events;

/**
 * Listener interface for handling tab selection changes.
 */
public interface ICsTabListener {

	/**
	 * Called when the user selects a different tab in a tab pane.
	 *
	 * @param evt	The event information.
	 */
	public void tabSelectionChanged(CsTabEvent evt);
}
