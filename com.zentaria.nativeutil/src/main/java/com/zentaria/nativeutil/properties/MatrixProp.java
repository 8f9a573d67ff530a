package com.zentaria.nativeutil.properties;

/**
 * A property holding a matrix with a given number of columns.
 */
public class MatrixProp extends Property {

	public MatrixProp(String name, String description, int columns, String elemDefault, PropCheck check) {
		super(PropertyType.STRING_MATRIX, name, description, check);
		setDefault(new String[0][columns]);
		resetToDefault();
		this.elemDefault = elemDefault;
	}

	private final String elemDefault;

	public void setStringMatrix(String[][] value) {
		set(value);
	}

	@Override
	public String getElemDefault() {
		return elemDefault;
	}
}
