package com.zentaria.nativeutil.properties;

/**
 * A property holding one string.
 */
public class StringProp extends Property implements SingleValueProp {

	public StringProp(String name, String description, String value) {
		super(PropertyType.STRING, name, description, null);
		setDefault(new String[][] { { value } });
		resetToDefault();
	}

	public StringProp(String name, String description, String value, PropCheck check) {
		super(PropertyType.STRING, name, description, check);
		setDefault(new String[][] { { value } });
		resetToDefault();
	}

	/** Sets a value that has passed its check. */
	protected void applyChecked(PropWriter writer, String value, boolean containerEdit) {
		set(value);
	}

	/** Keeps the check error of the value being set (null when none) and notes it with the writer. */
	protected void reportError(PropWriter writer, String error) {
		this.error = error;
		if (error != null)
			writer.addError(error);
	}
}
