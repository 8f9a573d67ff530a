package com.zentaria.nativeutil.properties;

/**
 * Allows expressions. Their syntax is checked where they are evaluated.
 */
public class ExpressionCheck extends PropValidator {

	private static final ExpressionCheck INSTANCE = new ExpressionCheck();

	public static ExpressionCheck getInstance() {
		return INSTANCE;
	}

	@Override
	public boolean isValid(String value) {
		return value != null;
	}
}
