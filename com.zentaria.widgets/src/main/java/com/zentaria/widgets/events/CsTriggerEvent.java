/*
 * Carries no data beyond the source widget passed to its base class.
 */
package com.zentaria.widgets.events;

import com.zentaria.widgets.CsWidget;

public class CsTriggerEvent extends CsWidgetEvent {

	public CsTriggerEvent(CsWidget source) {
		super(source);
	}
}
