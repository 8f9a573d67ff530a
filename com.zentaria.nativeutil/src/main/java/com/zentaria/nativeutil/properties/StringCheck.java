/*
 * Offers one shared check that accepts every non-null string.
 */
package com.zentaria.nativeutil.properties;

/**
 * Allows any string.
 */
public class StringCheck extends PropValidator {

	private static final StringCheck INSTANCE = new StringCheck();

	public static StringCheck getInstance() {
		return INSTANCE;
	}

	@Override
	public boolean isValid(String value) {
		// Only null fails; any non-null string passes, whatever its content.
		return value != null;
	}
}
