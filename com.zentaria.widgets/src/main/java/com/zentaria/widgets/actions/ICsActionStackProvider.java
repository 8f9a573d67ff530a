package com.zentaria.widgets.actions;

/**
 * Provides access to the action command stack helper.
 */
public interface ICsActionStackProvider {
	/**
	 * Supplies the command stack helper that actions run through.
	 */
	ICsActionCommandStackHelper getActionCommandStackHelper();
}
