package com.zentaria.widgets.events;

/**
 * An interface specific to widget listeners.
 */
public interface ICsWidgetListener {

	/**
	 * Invoked when this event occurs.
	 * @param evt   information about the event
	 */
	public void widgetEventOccurred(CsWidgetEvent evt);

	/**
	 * Invoked when this event is raised.
	 * @param evt   information about the event
	 */
	public void widgetEventRaised(CsWidgetEvent evt);
}
