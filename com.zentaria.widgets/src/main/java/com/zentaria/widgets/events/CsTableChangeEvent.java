/*
 * Reports a table cell and a value tied to its change, and passes the source widget to the base
 * event.
 */
package com.zentaria.widgets.events;

import com.zentaria.widgets.CsTable;
import com.zentaria.widgets.CsWidget;

public class CsTableChangeEvent extends CsWidgetEvent {

	private CsTable.CsTableCell cell;
	private Object value;

	public CsTableChangeEvent(CsWidget source, CsTable.CsTableCell cell, Object value) {
		super(source);
		this.cell = cell;
		// Both branches store the argument unchanged, so a null value is simply kept as null.
		if (value != null) {
			this.value = value;
		} else {
			this.value = null;
		}
	}

	public CsTable.CsTableCell getCell() {
		return cell;
	}

	public Object getValue() {
		return value;
	}
}
