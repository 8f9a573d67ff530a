package com.zentaria.nativeutil.properties;

/**
 * A property holding an array of strings.
 */
public class StringArrayProp extends Property {

	public StringArrayProp(String name, String description, String[] value, String elemDefault, PropCheck check) {
		super(PropertyType.STRING_ARRAY, name, description, check);
		setDefault(new String[][] { value });
		resetToDefault();
		this.elemDefault = elemDefault;
	}

	private final String elemDefault;

	@Override
	public String getElemDefault() {
		return elemDefault;
	}
}
