/*
 * Holds one real number, given either as a number or as an expression string. Every constructor
 * ends by storing the default as a one-by-one string matrix and resetting the value to it.
 */
package com.zentaria.nativeutil.properties;

/**
 * A property holding a real number.
 */
public class DoubleProp extends Property implements SingleValueProp {

	public DoubleProp(String name, String description, String value) {
		super(PropertyType.DOUBLE, name, description, null);
		setDefault(new String[][] { { value } });
		resetToDefault();
	}

	public DoubleProp(String name, String description, double value) {
		this(name, description, value, null);
	}

	/** The default given as a number or an expression. */
	public DoubleProp(String name, String description, String value, PropCheck check) {
		super(PropertyType.DOUBLE, name, description, check);
		setDefault(new String[][] { { value } });
		resetToDefault();
	}

	public DoubleProp(String name, String description, double value, PropCheck check) {
		super(PropertyType.DOUBLE, name, description, check);
		// The number is turned into text first, so that the default is kept as a string like the
		// expression defaults.
		setDefault(new String[][] { { com.zentaria.nativeutil.parser.ParseUtil.toString(value) } });
		resetToDefault();
	}

	public DoubleProp(String name, String description, Double value, PropCheck check) {
		// A null Double fails here with a NullPointerException.
		this(name, description, value.doubleValue(), check);
	}

	public DoubleProp(String name, String description, double value, PropCheck check, boolean nullable) {
		this(name, description, value, check);
	}

	/** Reads the value of the named property of a container, or its default. */
	protected void readValue(PropContainer container, String name, boolean useDefault) {
		// With useDefault, the named property's default is copied, otherwise its current string; a
		// container without that property leaves this value as it was.
		Property p = container.getProperty(name);
		if (p != null)
			set(useDefault ? p.getDefault() : p.getString());
	}
}
