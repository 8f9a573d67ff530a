package com.zentaria.widgets.tk.interfaces;

/**
 * A text area for code, with syntax highlighting and compile errors.
 */
public interface ITkCodeArea extends ITkTextArea {
	void setLineMessages(String[][] messages);
	void setCompileErrors(String[][] compileErrors);
}
