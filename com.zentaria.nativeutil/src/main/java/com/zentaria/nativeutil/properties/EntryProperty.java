package com.zentaria.nativeutil.properties;

/**
 * A property whose value has named entries.
 */
public abstract class EntryProperty extends Property {

	protected EntryProperty(PropertyType type, String name, String description, PropCheck check) {
		super(type, name, description, check);
	}

	/** The value of the entry with the given name. */
	public abstract String getEntryValue(String entryName);

	public abstract void setEntryValue(String entryName, String value);
}
