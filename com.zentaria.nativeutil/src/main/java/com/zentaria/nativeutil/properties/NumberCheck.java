/*
 * A shared check that accepts any text ParseUtil.parseNumber parses, and describes itself with a
 * single label.
 */
package com.zentaria.nativeutil.properties;

import com.zentaria.nativeutil.parser.ParseUtil;

/**
 * Allows real numbers.
 */
public class NumberCheck extends PropValidator {

	private static final NumberCheck INSTANCE = new NumberCheck();

	public static NumberCheck getInstance() {
		return INSTANCE;
	}

	@Override
	public boolean isValid(String value) {
		try {
			ParseUtil.parseNumber(value);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	@Override
	public String[] describeValid() {
		return new String[] { "Real_number" };
	}
}
