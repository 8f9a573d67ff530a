package com.zentaria.nativeutil.properties;

/**
 * A property holding an array of strings.
 */
public class ArrayProperty extends Property {

	public ArrayProperty(String name, String description, String[] value) {
		super(PropertyType.STRING_ARRAY, name, description, null);
		setDefault(new String[][] { value });
		resetToDefault();
	}

	public ArrayProperty(String name, String description, String[] value, PropCheck check) {
		super(PropertyType.STRING_ARRAY, name, description, check);
		setDefault(new String[][] { value });
		resetToDefault();
	}

	public ArrayProperty(String name, String description, String[] value, String elemDefault, PropCheck check) {
		super(PropertyType.STRING_ARRAY, name, description, check);
		setDefault(new String[][] { value });
		resetToDefault();
		this.elemDefault = elemDefault;
	}

	private String elemDefault = "";

	@Override
	public String getElemDefault() {
		return elemDefault;
	}
}
