/*
 * Holds a string matrix whose default is set at construction and then made the value. The default
 * is either a given matrix or an empty table built from a column count.
 */
package com.zentaria.nativeutil.properties;

/**
 * A property holding a matrix of strings.
 */
public class StringMatrixProp extends Property {

	public StringMatrixProp(String name, String description, String[][] value) {
		super(PropertyType.STRING_MATRIX, name, description, null);
		setDefault(value);
		resetToDefault();
	}

	public StringMatrixProp(String name, String description, String[][] value, PropCheck check) {
		super(PropertyType.STRING_MATRIX, name, description, check);
		setDefault(value);
		resetToDefault();
	}

	public StringMatrixProp(String name, String description, int columns) {
		// Given no check, the property is built with a null check.
		this(name, description, columns, null);
	}

	public StringMatrixProp(String name, String description, int columns, PropCheck check) {
		super(PropertyType.STRING_MATRIX, name, description, check);
		// new String[0][columns] has zero rows, so the array keeps no column count: with columns 3
		// the default is still an empty matrix.
		setDefault(new String[0][columns]);
		resetToDefault();
	}

	/**
	 * Writes the matrix through set, the same path as other writes.
	 */
	public void setStringMatrix(String[][] value) {
		set(value);
	}

}
