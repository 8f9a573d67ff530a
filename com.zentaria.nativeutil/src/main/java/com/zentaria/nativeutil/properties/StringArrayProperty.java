/*
 * Stores one string array as the single row of a matrix that is both the default and the starting
 * value.
 */
package com.zentaria.nativeutil.properties;

/**
 * A property holding an array of strings.
 */
public class StringArrayProperty extends Property {

	public StringArrayProperty(String name, String description, String[] value, PropCheck check) {
		super(PropertyType.STRING_ARRAY, name, description, check);
		// Wrapping the array as one row is needed because the default is a matrix; resetToDefault
		// then sets the value from it.
		setDefault(new String[][] { value });
		resetToDefault();
	}

	public StringArrayProperty(String name, String description, String[] value) {
		// Given no check, the property is built with a null check.
		this(name, description, value, null);
	}

}
