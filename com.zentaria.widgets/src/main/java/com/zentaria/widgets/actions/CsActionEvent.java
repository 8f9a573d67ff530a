/*
 * Event carrying the action it concerns, as passed to action listeners.
 */
package com.zentaria.widgets.actions;

public class CsActionEvent {
	private CsAction action = null;

	public CsActionEvent(CsAction action) {
		this.action = action;
	}

	public CsAction getAction() {
		return action;
	}
}
