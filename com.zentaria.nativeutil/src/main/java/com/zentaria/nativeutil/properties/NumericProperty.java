package com.zentaria.nativeutil.properties;

/**
 * A property holding a real number, given as a number or an expression such as "Inf".
 */
public class NumericProperty extends Property {

	public NumericProperty(String name, String description, String value, PropCheck check) {
		super(PropertyType.DOUBLE, name, description, check);
		setDefault(new String[][] { { value } });
		resetToDefault();
	}
}
