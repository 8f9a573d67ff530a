package com.zentaria.nativeutil.properties;

/**
 * Ready-made checks.
 */
public final class Checks {

	private static final PropValidator DEFAULT = new PropValidator();

	private Checks() {
	}

	/** The check that accepts every value. */
	public static PropValidator getDefault() {
		return DEFAULT;
	}
}
