/*
 * A drop-down list whose items come from setLabels and are addressed by index. getText and setText
 * work on the shown text. Selection changes, triggers and changes made out of focus each go to
 * their own handler.
 */
package com.zentaria.widgets.tk.interfaces;

import com.zentaria.widgets.tk.actionhandlers.IChangeOutOfFocusHandler;
import com.zentaria.widgets.tk.actionhandlers.ISelectionHandler;
import com.zentaria.widgets.tk.actionhandlers.ITriggerHandler;

/**
 * A drop-down list, editable or not.
 */
public interface ITkComboBox extends ITkWidget {
	void setSelectionHandler(ISelectionHandler cic);
	void setTriggerHandler(ITriggerHandler cch);
	void setLabels(String[] labels);
	void setSelection(int selectedIndex);
	void setChangeOutOfFocusHandler(IChangeOutOfFocusHandler handler);
	String getItemText(int index);
	String getText();
	void setText(String newText);
	int getSelection();
}
