/*
 * Builds a string-array property whose default is a one-row matrix of the given array, and starts
 * it at that default. The constructors differ in how the default arrives: strings, a list parsed
 * from one string, or integers turned into text.
 */
package com.zentaria.nativeutil.properties;

/**
 * A property holding an array of strings.
 */
public class ArrayProperty extends Property {

	public ArrayProperty(String name, String description, String[] value) {
		super(PropertyType.STRING_ARRAY, name, description, null);
		setDefault(new String[][] { value });
		// Follows setDefault so the starting value is the default just set.
		resetToDefault();
	}

	public ArrayProperty(String name, String description, String[] value, PropCheck check) {
		super(PropertyType.STRING_ARRAY, name, description, check);
		setDefault(new String[][] { value });
		resetToDefault();
	}

	/** An array of integers, e.g. indices. */
	/** The default given as a list in one string, e.g. "1 2 3", or "" for none. */
	public ArrayProperty(String name, String description, String value, PropCheck check) {
		this(name, description, com.zentaria.nativeutil.parser.ParseUtil.parseList(value), check);
	}

	public ArrayProperty(String name, String description, int[] value, PropCheck check) {
		super(PropertyType.STRING_ARRAY, name, description, check);
		String[] v = new String[value.length];
		// Each int becomes its decimal text, e.g. {1, 20} gives {"1", "20"}.
		for (int i = 0; i < v.length; i++)
			v[i] = Integer.toString(value[i]);
		setDefault(new String[][] { v });
		resetToDefault();
	}

	public ArrayProperty(String name, String description, String[] value, String elemDefault, PropCheck check) {
		super(PropertyType.STRING_ARRAY, name, description, check);
		setDefault(new String[][] { value });
		resetToDefault();
		// The field starts as "" and is replaced here, after the value is reset.
		this.elemDefault = elemDefault;
	}

	private String elemDefault = "";

	@Override
	public String getElemDefault() {
		// Every constructor except the one taking elemDefault leaves this "".
		return elemDefault;
	}
}
