/*
 * An integer-matrix property that starts empty and keeps a default text for new elements.
 */
package com.zentaria.nativeutil.properties;

/**
 * A property holding a matrix of integers.
 */
public class IntMatrixProp extends Property {

	public IntMatrixProp(String name, String description, int columns, String elemDefault, PropCheck check) {
		super(PropertyType.INTEGER_MATRIX, name, description, check);
		// With zero rows, the default array is empty and does not record the column count.
		setDefault(new String[0][columns]);
		resetToDefault();
		this.elemDefault = elemDefault;
	}

	private final String elemDefault;

	@Override
	public String getElemDefault() {
		return elemDefault;
	}
}
