package com.zentaria.nativeutil.properties;

/**
 * A property holding a matrix of reals with a unit.
 */
public class RealMatrixProp extends Property {

	public RealMatrixProp(String name, String description, String unit, double[][] value, PropCheck check) {
		super(PropertyType.DOUBLE_MATRIX, name, description, check);
		this.unit = unit;
		set(value);
		setDefault(getStringMatrix());
	}

	private final String unit;

	public String getUnit() {
		return unit;
	}
}
