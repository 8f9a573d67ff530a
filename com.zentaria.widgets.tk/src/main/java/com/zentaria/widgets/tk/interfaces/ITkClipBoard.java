/*
 * Reads, writes and clears text on the system clipboard.
 */
package com.zentaria.widgets.tk.interfaces;

/**
 * The system clipboard.
 */
public interface ITkClipBoard {
	void clear();
	String getText();
	void setText(String text);
}
