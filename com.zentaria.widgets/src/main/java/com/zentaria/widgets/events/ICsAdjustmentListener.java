package com.zentaria.widgets.events;

/**
 * Implement this interface to get an event when the value of the widget is adjusted.
 */
public interface ICsAdjustmentListener {

	/**
	 * Handle an event when the value of a widget is adjusted.
	 * @param evt the event information
	 */
	public void valueAdjusted(CsAdjustmentEvent evt);
}
