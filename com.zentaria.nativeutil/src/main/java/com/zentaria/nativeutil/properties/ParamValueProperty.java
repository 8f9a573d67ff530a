/*
 * An integer-typed property whose default is kept as the given text, so a parameter expression can
 * stand in for a number; every constructor leads to the last one.
 */
package com.zentaria.nativeutil.properties;

/**
 * A property holding an integer, or a parameter expression that stands for one.
 */
public class ParamValueProperty extends Property {

	public ParamValueProperty(String name, String description, int value) {
		this(name, description, value, IntCheck.ANY);
	}

	public ParamValueProperty(String name, String description, String value) {
		this(name, description, value, IntCheck.ANY);
	}

	public ParamValueProperty(String name, String description, int value, PropCheck check) {
		// Converts the int to text so that both paths store the same form.
		this(name, description, Integer.toString(value), check);
	}

	public ParamValueProperty(String name, String description, String value, PropCheck check) {
		super(PropertyType.INTEGER, name, description, check);
		setDefault(new String[][] { { value } });
		resetToDefault();
	}
}
