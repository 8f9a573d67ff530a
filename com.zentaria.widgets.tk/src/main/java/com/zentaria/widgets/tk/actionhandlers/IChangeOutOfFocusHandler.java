package com.zentaria.widgets.tk.actionhandlers;

/**
 * Told when an edited value is left by moving the focus away.
 */
public interface IChangeOutOfFocusHandler {
	void onChangeOutOfFocus();
}
