package com.zentaria.widgets.tk.interfaces;

/**
 * Something with a title.
 */
public interface ITkTitled {
	String getTitle();
}
