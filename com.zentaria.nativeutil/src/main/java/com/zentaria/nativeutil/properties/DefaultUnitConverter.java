package com.zentaria.nativeutil.properties;

/**
 * A check of expressions with units; subclasses say what is valid.
 */
public class DefaultUnitConverter extends PropCheck {

	private static final DefaultUnitConverter INSTANCE = new DefaultUnitConverter();

	public static DefaultUnitConverter getInstance() {
		return INSTANCE;
	}
}
