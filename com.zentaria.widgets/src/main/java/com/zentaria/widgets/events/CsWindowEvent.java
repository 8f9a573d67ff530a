/*
 * Holds only its source widget and adds no fields of its own.
 */
package com.zentaria.widgets.events;

import com.zentaria.widgets.CsWidget;

/**
 * Window events.
 */
public class CsWindowEvent extends CsWidgetEvent {

	public CsWindowEvent(CsWidget source) {
		super(source);
	}
}
