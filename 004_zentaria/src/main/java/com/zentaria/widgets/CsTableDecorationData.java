package com.zentaria.widgets;

import com.zentaria.util.methods.ColorValue;

/**
 * Gives a color and text for each table cell, looked up by row and column.
 */
public interface CsTableDecorationData {
	
	public ColorValue getColor(int row, int column);
	
	public String getText(int row, int column);
}
