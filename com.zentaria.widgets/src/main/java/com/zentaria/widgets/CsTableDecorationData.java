/*
 * Supplies per-cell decoration, a color and an error text, by row and column.
 */
package com.zentaria.widgets;

import com.zentaria.util.methods.ColorValue;

public interface CsTableDecorationData {
	
	public ColorValue getCellColor(int row, int column);
	
	public String getCellError(int row, int column);
}
