/*
 * Wraps one action; execute performs it, and the command stack helper interface takes these
 * wrappers.
 */
package com.zentaria.widgets.actions;

public class CsActionExecutor {
	private CsAction action;

	public CsActionExecutor(CsAction action) {
		this.action = action;
	}

	public void execute() {
		this.action.performAction();
	}
}
