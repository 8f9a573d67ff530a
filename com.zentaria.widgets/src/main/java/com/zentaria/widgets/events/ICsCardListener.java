package com.zentaria.widgets.events;

/**
 * Implement this interface in your Card panel listener class to receive events when a card changes in Card Panel.
 */
public interface ICsCardListener {

	/**
	 * Handle a card selection event.
	 */
	public void cardSelected(CsCardEvent evt);
}
