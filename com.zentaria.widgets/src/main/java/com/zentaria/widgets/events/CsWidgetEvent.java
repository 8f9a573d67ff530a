package com.zentaria.widgets.events;

import com.zentaria.widgets.CsWidget;

/**
 * The base class of a widget event.
 */
public class CsWidgetEvent {

	/**
	 * May be null when the constructor was given null; only setWidget rejects null.
	 */
	private CsWidget widget = null;

	/**
	 * Creates a new instance of <code>CsWidgetEvent</code>
	 *
	 * @param widget the source widget
	 */
	public CsWidgetEvent(CsWidget widget) {
		this.widget = widget;
	}

	/**
	 * Set the source widget of this event
	 *
	 * @param widget the new source widget
	 * @throws NullPointerException if <code>widget</code> is null
	 */
	public void setWidget(CsWidget widget) {
		// Rejecting null here keeps a replaced source from becoming null.
		if (widget == null) {
			throw new NullPointerException("The source event widget must not be null.");
		}

		this.widget = widget;
	}

	public void setSource(CsWidget widget) {
		setWidget(widget);
	}

	/**
	 * Returns the source widget of this event.
	 */
	public CsWidget getWidget() {
		return this.widget;
	}
}
