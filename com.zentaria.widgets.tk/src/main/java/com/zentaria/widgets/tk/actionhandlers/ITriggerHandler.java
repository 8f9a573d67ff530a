package com.zentaria.widgets.tk.actionhandlers;

/**
 * Told when a button, check box or field is triggered.
 */
public interface ITriggerHandler {
	void onTrigger();
}
