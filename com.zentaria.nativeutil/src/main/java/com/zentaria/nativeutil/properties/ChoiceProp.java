package com.zentaria.nativeutil.properties;

/**
 * A property holding one of a set of values; each value may have a group of properties.
 */
public class ChoiceProp extends ConditionalChoiceProp {

	public ChoiceProp(String name, String description, String value) {
		super(name, description, value, new PropCheck());
	}

	public ChoiceProp(String name, String description, boolean value) {
		super(name, description, value ? "on" : "off", BooleanCheck.getInstance());
	}

	public ChoiceProp(String name, String description, String value, PropCheck check) {
		super(name, description, value, check);
	}

	public ChoiceProp(String name, String description, String value, String[] values, String[] descriptions) {
		super(name, description, value, values, descriptions);
	}
}
