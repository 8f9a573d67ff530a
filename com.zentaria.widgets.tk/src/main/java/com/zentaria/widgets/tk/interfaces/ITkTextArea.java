/*
 * Declares the operations of a toolkit's multi-line text peer: text set, appended or inserted as
 * strings, caret and selection control, editing and wrapping flags, font and style, and a
 * ToolBarSpec text model that getTextModel reads back. It extends ITkWidget, so every general
 * widget operation comes with it.
 */
package com.zentaria.widgets.tk.interfaces;

import com.zentaria.widgets.tk.actionhandlers.IChangeOutOfFocusHandler;
import com.zentaria.texttools.ToolBarSpec;
import com.zentaria.util.methods.CsColor;

/**
 * A text area of several lines.
 */
public interface ITkTextArea extends ITkWidget {
	void setMaxChars(int n);
	void appendText(String v, boolean resetCaretPosition);
	void setSpellCheckAndAutoComplete(boolean spellCheck, boolean autoComplete);
	void setEditable(boolean editable);
	void setLineWrap(boolean lineWrap);
	void setStyle(int fontStyle, CsColor fontColor);
	void setText(String text, boolean resetCaretPosition);
	void setAlignment(int alignment);
	void setTextModel(ToolBarSpec textModel);
	void select(int selectionStart, int selectionEnd);
	void scrollToEnd();
	void setChangeOutOfFocusHandler(IChangeOutOfFocusHandler handler);
	/**
	 * Reports the caret position as a String, while select takes int offsets.
	 */
	String getCaretPosition();
	boolean isEditable();
	boolean isLineWrap();
	void commitEdit();
	void insertText(String text);
	void showCompletions();
	void encloseText(String tagName);
	ToolBarSpec getTextModel();
	void setFont(int fontId, int fontStyle, CsColor fontColor);
	String getText();
}
