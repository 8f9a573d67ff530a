/*
 * Declares a single-line text peer: text and selection access, password, border, alignment and
 * editability flags, and handlers for triggers and focus loss, on top of everything ITkWidget
 * offers.
 */
package com.zentaria.widgets.tk.interfaces;

import com.zentaria.widgets.events.CsFocusEvent;
import com.zentaria.widgets.tk.actionhandlers.IChangeOutOfFocusHandler;
import com.zentaria.widgets.tk.actionhandlers.ITriggerHandler;

/**
 * A text field of one line.
 */
public interface ITkTextField extends ITkWidget {
	void setTriggerHandler(ITriggerHandler handler);
	/**
	 * Takes the same IChangeOutOfFocusHandler type as setChangeOutOfFocusHandler below.
	 */
	void setFocusOutHandler(IChangeOutOfFocusHandler handler);
	void setPassword(boolean password);
	void setBorder(boolean border);
	String getOriginalText();
	void insertText(String text);
	void onModify();
	void setAlignment(int alignment);
	int getAlignment();
	void setMultiLine(boolean multiLine);
	void setEditableLook(boolean editableLook);
	void setEditable(boolean editable);
	void setSelection(int selectionStart, int selectionEnd);
	void setChangeOutOfFocusHandler(IChangeOutOfFocusHandler handler);
	String getFocusDetail();
	void setEnabled(boolean editable);
	void commit();
	void setText(String initialText);
	String getText();
	/**
	 * Returns the selection as an int array, whereas setSelection takes two separate offsets.
	 */
	int[] getSelection();
}
