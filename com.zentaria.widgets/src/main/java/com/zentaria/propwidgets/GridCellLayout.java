package com.zentaria.propwidgets;

import java.util.HashMap;
import java.util.Map;

/**
 * Defines grid cell properties for a property element.
 */
public class GridCellLayout implements IPropMarker {

	/**
	 * -1 marks an alignment that has not been set.
	 */
	public int horizontalAlignment = -1, verticalAlignment = -1;
	public int row, column;

	/**
	 * A cell covers one row and one column unless a span is set.
	 */
	public int rowSpan = 1, columnSpan = 1;

	public Map<Integer, Integer> rowStretches = new HashMap<Integer, Integer>();
	public Map<Integer, Integer> columnStretches = new HashMap<Integer, Integer>();

}
