package com.zentaria.nativeutil.properties;

/**
 * Allows the values of a grid: a list of numbers or an expression that gives one.
 */
public class GridValuesCheck extends PropValidator {

	private static final GridValuesCheck INSTANCE = new GridValuesCheck();

	public static GridValuesCheck getInstance() {
		return INSTANCE;
	}

	@Override
	public boolean isValid(String value) {
		return value != null && value.trim().length() > 0;
	}
}
