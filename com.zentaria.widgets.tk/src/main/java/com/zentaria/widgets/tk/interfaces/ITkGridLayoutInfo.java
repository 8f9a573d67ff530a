package com.zentaria.widgets.tk.interfaces;

/**
 * Layout data of a child in a grid panel: cell, span, alignment and indents.
 */
public interface ITkGridLayoutInfo extends ITkAbstractGridLayoutInfo {
	int getHorizontalIndent();
	void setHorizontalIndent(int indent);
	int getVerticalIndent();
	void setVerticalIndent(int indent);
	int getFillPolicy();
	void setFillPolicy(int policy);
	int getGrowPolicy();
	void setGrowPolicy(int policy);
	int getHorizontalInsets();
	int getVerticalInsets();
	void setHorizontalInsets(int horizontalInsets);
	void setVerticalInsets(int verticalInsets);
}
