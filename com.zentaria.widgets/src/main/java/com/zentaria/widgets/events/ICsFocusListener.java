package com.zentaria.widgets.events;

/**
 * Implement this interface to get notified when the widget gains and loses focus
 */
public interface ICsFocusListener {

	/**
	 * Handle the event when the source widget gains focus.
	 * @param event the event object
	 */
	public void focusGained(CsFocusEvent event);

	/**
	 * Handle the event when the source widget loses focus.
	 * @param event the event object
	 */
	public void focusLost(CsFocusEvent event);

	/**
	 * Returns whether the focus events are synchronized with the client.
	 */
	public boolean synchronizeWithClient();
}
