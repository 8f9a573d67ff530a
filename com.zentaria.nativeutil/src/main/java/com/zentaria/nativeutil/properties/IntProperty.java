/*
 * An integer property whose default is the value's decimal text in a one-by-one string matrix,
 * checked by IntCheck.ANY unless a check is given.
 */
package com.zentaria.nativeutil.properties;

/**
 * A property holding an integer.
 */
public class IntProperty extends Property {

	public IntProperty(String name, String description, int value) {
		super(PropertyType.INTEGER, name, description, IntCheck.ANY);
		setDefault(new String[][] { { Integer.toString(value) } });
		resetToDefault();
	}

	public IntProperty(String name, String description, int value, PropCheck check) {
		super(PropertyType.INTEGER, name, description, check);
		setDefault(new String[][] { { Integer.toString(value) } });
		resetToDefault();
	}

}
