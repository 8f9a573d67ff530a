/*
 * Holds numbers or expressions as strings under the double-array property type. The single-string
 * and double[] constructors convert their input to a String[] and hand it to the String[]
 * constructor.
 */
package com.zentaria.nativeutil.properties;

import com.zentaria.nativeutil.parser.ParseUtil;

/**
 * A property holding a value or an array of values, each a number or an expression.
 */
public class ValueProperty extends Property {

	public ValueProperty(String name, String description, String value, PropCheck check) {
		this(name, description, new String[] { value }, check);
	}

	public ValueProperty(String name, String description, String[] value, PropCheck check) {
		super(PropertyType.DOUBLE_ARRAY, name, description, check);
		// The values become the one row of the default matrix, and resetToDefault then makes that
		// default the current value.
		setDefault(new String[][] { value });
		resetToDefault();
	}

	public ValueProperty(String name, String description, double[] value) {
		this(name, description, toStrings(value), null);
	}

	/**
	 * Each double goes through ParseUtil.toString, one per index, so an empty input gives an empty
	 * row.
	 */
	private static String[] toStrings(double[] value) {
		String[] r = new String[value.length];
		for (int i = 0; i < r.length; i++)
			r[i] = ParseUtil.toString(value[i]);
		return r;
	}
}
