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

	public StringArrayProp(String name, String description, String[] value, PropCheck check) {
		this(name, description, value, "", check);
	}

	public StringArrayProp(String name, String description, String[] value) {
		this(name, description, value, "", new PropCheck());
	}

	/** The default given as a list in one string, e.g. "a b" or "" for none. */
	public StringArrayProp(String name, String description, String value) {
		this(name, description, value, new PropCheck());
	}

	public StringArrayProp(String name, String description, String value, PropCheck check) {
		this(name, description, com.zentaria.nativeutil.parser.ParseUtil.parseList(value), "", check);
	}

	private final String elemDefault;

	@Override
	public String getElemDefault() {
		return elemDefault;
	}
}
