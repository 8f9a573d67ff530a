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

	public DoubleProperty(String name, String description, double value) {
		this(name, description, value, null);
	}

	/** The default value given as an expression. */
	public DoubleProperty(String name, String description, String value) {
		super(PropertyType.DOUBLE, name, description, null);
		setDefault(new String[][] { { value } });
		resetToDefault();
	}

	/** The default value given as an expression, checked by the check. */
	public DoubleProperty(String name, String description, String value, PropCheck check) {
		super(PropertyType.DOUBLE, name, description, check);
		setDefault(new String[][] { { value } });
		resetToDefault();
	}

}
