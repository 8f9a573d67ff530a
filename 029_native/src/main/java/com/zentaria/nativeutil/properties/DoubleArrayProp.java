package com.zentaria.nativeutil.properties;

/**
 * A property holding an array of reals.
 */
public class DoubleArrayProp extends Property {

	public DoubleArrayProp(String name, String description, double[] value, PropCheck check) {
		super(PropertyType.DOUBLE_ARRAY, name, description, check);
		set(value);
		setDefault(getStringMatrix());
	}

}
