package com.zentaria.widgets.tk.interfaces;

import com.zentaria.widgets.tk.actionhandlers.ITriggerHandler;

/**
 * A grid panel in a border whose title is a check box.
 */
public interface ITkCheckBorderPanel extends ITkGridPanel {
	void setTriggerHandler(ITriggerHandler handler);
	boolean isChecked();
	void setChecked(boolean checked);
	String getText();
	void setText(String text);
}
