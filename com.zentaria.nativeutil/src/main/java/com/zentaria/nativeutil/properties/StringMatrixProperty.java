/*
 * Holds a string matrix that becomes both default and starting value at construction, with or
 * without a check.
 */
package com.zentaria.nativeutil.properties;

/**
 * A property holding a matrix of strings.
 */
public class StringMatrixProperty extends Property {

	public StringMatrixProperty(String name, String description, String[][] value) {
		super(PropertyType.STRING_MATRIX, name, description, null);
		setDefault(value);
		// Runs after setDefault so that the value starts from the matrix just given.
		resetToDefault();
	}

	public StringMatrixProperty(String name, String description, String[][] value, PropCheck check) {
		super(PropertyType.STRING_MATRIX, name, description, check);
		setDefault(value);
		resetToDefault();
	}

}
