/*
 * Holds a string matrix whose key columns are fixed at construction. Its column count is set
 * separately and does not follow the matrix width.
 */
package com.zentaria.nativeutil.properties;

/**
 * A property holding a table with a given number of columns.
 */
public class TableProperty extends Property {

	/**
	 * The constructor does not set this, so it stays 0 until setNumColumns is called.
	 */
	private int numColumns;
	private final int[] keyColumns;

	public TableProperty(String name, String description, String[][] value, PropCheck check, int[] keyColumns) {
		super(PropertyType.STRING_MATRIX, name, description, check);
		this.keyColumns = keyColumns;
		setDefault(value);
		resetToDefault();
	}

	public void setNumColumns(int numColumns) {
		this.numColumns = numColumns;
	}

	public int getNumColumns() {
		return numColumns;
	}

	public int[] getKeyColumns() {
		return keyColumns;
	}

	/**
	 * Writes the table through set, the same path as other writes.
	 */
	public void setStringMatrix(String[][] value) {
		set(value);
	}
}
