/*
 * Holds a matrix of reals; each constructor leaves the default and the starting value equal.
 */
package com.zentaria.nativeutil.properties;

/**
 * A property holding a matrix of reals.
 */
public class DoubleMatrixProp extends Property implements DoubleMatrixProperty {

	public DoubleMatrixProp(String name, String description, double[][] value) {
		this(name, description, value, null);
	}

	public DoubleMatrixProp(String name, String description, double[][] value, PropCheck check) {
		super(PropertyType.DOUBLE_MATRIX, name, description, check);
		set(value);
		// Must come after set(value), so that the default is the given matrix in string form.
		setDefault(getStringMatrix());
	}

	public DoubleMatrixProp(String name, String description, String[][] value, PropCheck check) {
		super(PropertyType.DOUBLE_MATRIX, name, description, check);
		// Here the strings are the default, and resetToDefault copies them into the value.
		setDefault(value);
		resetToDefault();
	}
}
