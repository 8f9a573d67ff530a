package com.zentaria.nativeutil.properties;

/**
 * Options given to a property at construction; as a check it accepts every value unless a subclass
 * says otherwise.
 */
public class PropertyOptions extends PropValidator {

	private static final PropertyOptions DEFAULT = new PropertyOptions();

	/** The options that accept every value. */
	public static PropertyOptions getDefault() {
		return DEFAULT;
	}
}
