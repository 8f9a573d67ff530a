package com.zentaria.widgets.tk.interfaces;

/**
 * Layout data of a child in a grid panel.
 */
public interface ITkAbstractGridLayoutInfo extends ITkLayoutInfo {
	int getHorizontalAlignment();
	int getVerticalAlignment();
	void setGridPosition(int row, int column, int verticalSpan, int horizontalSpan);
	int getColumn();
	int getRow();
	int getVerticalSpan();
	int getHorizontalSpan();
	void setHorizontalAlignment(int policy);
	void setVerticalAlignment(int policy);
}
