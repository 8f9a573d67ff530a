package com.zentaria.widgets.tk.interfaces;

/**
 * Text whose horizontal alignment can be set.
 */
public interface ITkAlignableText {
	void setAlignment(int alignment);
	int getAlignment();
}
