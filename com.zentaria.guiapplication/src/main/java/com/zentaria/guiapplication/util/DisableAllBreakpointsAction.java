package com.zentaria.guiapplication.util;

import com.zentaria.guimph.actions.MphWindowAction;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

/**
 * The builder's toggle that disables the breakpoints of the application's methods: in the window's model, and in the
 * test run's model, which takes its state when it starts.
 */
public class DisableAllBreakpointsAction extends MphWindowAction {

	public DisableAllBreakpointsAction() {
		super("DisableAllBreakpointsAction", CsAction.ActionType.TOGGLE, "Disable_all_breakpoints", new CsIcon("app_disable_breakpoints.png"), null,
				new CsAction.KeyboardAccelerator[0]);
	}

	protected void doAction() {
		getDesktopWindow().getModel().setBreakpointsDisabled(isSelected());
	}

	protected UndoType getUndoType() {
		return UndoType.NONE;
	}
}
