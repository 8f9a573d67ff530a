package com.zentaria.nativeutil.properties;

/**
 * A property holding one of a set of values; each value may have a group of properties.
 */
public class ChoiceProperty extends ConditionalChoiceProp {

	public ChoiceProperty(String name, String description, String value, PropCheck check) {
		super(name, description, value, check);
	}

	public ChoiceProperty(String name, String description, String value, String[] values, String[] descriptions) {
		super(name, description, value, values, descriptions);
	}
}
