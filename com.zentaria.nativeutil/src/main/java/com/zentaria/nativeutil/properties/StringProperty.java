/*
 * Holds one string as the single cell of a matrix that serves as both default and starting value.
 */
package com.zentaria.nativeutil.properties;

/**
 * A property holding one string.
 */
public class StringProperty extends Property {

	public StringProperty(String name, String description, String value) {
		super(PropertyType.STRING, name, description, null);
		// A value "x" becomes the default {{"x"}}, and resetToDefault then makes it current.
		setDefault(new String[][] { { value } });
		resetToDefault();
	}

	public StringProperty(String name, String description, String value, PropCheck check) {
		super(PropertyType.STRING, name, description, check);
		setDefault(new String[][] { { value } });
		resetToDefault();
	}

}
