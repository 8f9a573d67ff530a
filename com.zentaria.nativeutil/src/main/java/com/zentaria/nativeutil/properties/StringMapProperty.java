package com.zentaria.nativeutil.properties;

/**
 * A map property of strings whose entries a check factory checks: the factory is its check.
 */
public class StringMapProperty extends MapProperty {

	private final StringMapCheckFactory checkFactory;

	public StringMapProperty(String name, String description, StringMapCheckFactory checkFactory) {
		super(name, description, checkFactory);
		this.checkFactory = checkFactory;
	}

	public StringMapCheckFactory getCheckFactory() {
		return checkFactory;
	}
}
