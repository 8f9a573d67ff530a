/*
 * Holds an integer array whose default is the array it was built with, taken in string form after
 * set(value).
 */
package com.zentaria.nativeutil.properties;

/**
 * A property holding an array of integers.
 */
public class IntArrayProp extends Property {

	public IntArrayProp(String name, String description, int[] value) {
		// With no check given, IntCheck.ANY allows every integer.
		super(PropertyType.INTEGER_ARRAY, name, description, IntCheck.ANY);
		set(value);
		setDefault(getStringMatrix());
	}

	public IntArrayProp(String name, String description, int[] value, PropCheck check) {
		super(PropertyType.INTEGER_ARRAY, name, description, check);
		set(value);
		setDefault(getStringMatrix());
	}

}
