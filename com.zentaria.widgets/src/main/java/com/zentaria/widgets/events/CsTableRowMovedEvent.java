/*
 * Event whose only data is the source widget held by its base class.
 */
package com.zentaria.widgets.events;

import com.zentaria.widgets.CsWidget;

public class CsTableRowMovedEvent extends CsWidgetEvent {

	public CsTableRowMovedEvent(CsWidget source) {
		super(source);
	}
}
