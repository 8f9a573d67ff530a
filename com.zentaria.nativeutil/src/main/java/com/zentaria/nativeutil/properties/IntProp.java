/*
 * An integer property stored as a one-by-one string matrix; the shorter constructor checks with
 * IntCheck.ANY.
 */
package com.zentaria.nativeutil.properties;

/**
 * A property holding an integer.
 */
public class IntProp extends Property implements SingleValueProp {

	public IntProp(String name, String description, int value) {
		super(PropertyType.INTEGER, name, description, IntCheck.ANY);
		// The value is kept as its decimal text, so 5 becomes {{"5"}}.
		setDefault(new String[][] { { Integer.toString(value) } });
		resetToDefault();
	}

	public IntProp(String name, String description, int value, PropCheck check) {
		super(PropertyType.INTEGER, name, description, check);
		setDefault(new String[][] { { Integer.toString(value) } });
		resetToDefault();
	}

	/**
	 * Unboxes the value, so a null Integer throws NullPointerException.
	 */
	public IntProp(String name, String description, Integer value, PropCheck check) {
		this(name, description, value.intValue(), check);
	}

}
