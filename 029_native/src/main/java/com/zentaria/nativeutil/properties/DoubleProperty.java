package com.zentaria.nativeutil.properties;

/**
 * A property holding a real number.
 */
public class DoubleProperty extends Property {

	public DoubleProperty(String name, String description, double value, PropCheck check) {
		super(PropertyType.DOUBLE, name, description, check);
		setDefault(new String[][] { { com.zentaria.nativeutil.parser.ParseUtil.toString(value) } });
		resetToDefault();
	}

}
