package com.zentaria.nativeutil.properties;

/**
 * A matrix of expressions, each with a unit of the given dimension.
 */
public class UnitMatrixProp extends Property {

	public UnitMatrixProp(String name, String description, String[][] value, int columns, PropCheck check, int[] dimension) {
		super(PropertyType.STRING_MATRIX, name, description, check);
		setDefault(value);
		resetToDefault();
		this.dimension = dimension;
	}

	private final int[] dimension;

	public int[] getDimension() {
		return dimension;
	}
}
