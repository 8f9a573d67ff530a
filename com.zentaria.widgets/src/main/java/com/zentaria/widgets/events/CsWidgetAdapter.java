package com.zentaria.widgets.events;

/**
 * An adapter class that implements the ICsWidgetListener interface.
 */
public class CsWidgetAdapter implements ICsWidgetListener {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void widgetEventRaised(CsWidgetEvent evt) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void widgetEventOccurred(CsWidgetEvent event) {
	}
}
