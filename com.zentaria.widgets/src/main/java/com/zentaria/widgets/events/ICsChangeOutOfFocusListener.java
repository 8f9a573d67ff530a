package com.zentaria.widgets.events;

/**
 * Listener for value changes that are reported when the widget is out of focus.
 */
public interface ICsChangeOutOfFocusListener {

	/**
	 * Called when the value of the widget changed out of focus.
	 */
	public void valueChangedOutOfFocus(CsWidgetEvent event);
}
