package com.zentaria.widgets.tk.interfaces;

/**
 * Layout data with width and height hints, read by the toolkit when it sizes the widget.
 */
public interface ITkLayoutSizeInfo {
	int getWidthHint();
	void setWidthHint(int widthHint);
	int getHeightHint();
	void setHeightHint(int heightHint);
}
