/*
 * Holds one text as the single cell of a default matrix, which construction also makes the current
 * value.
 */
package com.zentaria.nativeutil.properties;

/**
 * A property holding a text.
 */
public class TextProp extends Property implements SingleValueProp {

	public TextProp(String name, String description, String value) {
		super(PropertyType.TEXT, name, description, null);
		// With no check given, the property gets a null check. Both constructors then set the
		// default and reset to it.
		setDefault(new String[][] { { value } });
		resetToDefault();
	}

	public TextProp(String name, String description, String value, PropCheck check) {
		super(PropertyType.TEXT, name, description, check);
		setDefault(new String[][] { { value } });
		resetToDefault();
	}

}
