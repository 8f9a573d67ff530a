package com.zentaria.nativeutil.properties;

/**
 * A map property of strings whose entries a check factory checks.
 */
public class StringMapProperty extends MapProperty {

	private final StringMapCheckFactory checkFactory;

	public StringMapProperty(String name, String description, StringMapCheckFactory checkFactory) {
		super(name, description);
		this.checkFactory = checkFactory;
	}

	public StringMapCheckFactory getCheckFactory() {
		return checkFactory;
	}
}
