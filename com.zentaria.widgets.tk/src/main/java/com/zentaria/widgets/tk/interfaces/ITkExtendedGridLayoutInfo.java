package com.zentaria.widgets.tk.interfaces;

/**
 * Layout data of a child in an extended grid panel.
 */
public interface ITkExtendedGridLayoutInfo extends ITkAbstractGridLayoutInfo {
	int getHorizontalGap();
	void setHorizontalGap(int horizontalGap);
	int getVerticalGap();
	void setVerticalGap(int verticalGap);
}
