package com.zentaria.widgets.events;

/**
 * Selection listener for model trees, separate from ICsTreeListener.
 */
public interface ICsModelTreeListener {

	/**
	 * Implement this interface to listen to events for the model tree component.
	 * @param evt the event information
	 */
	public void treeSelectionChanged (CsModelTreeEvent evt);
}
