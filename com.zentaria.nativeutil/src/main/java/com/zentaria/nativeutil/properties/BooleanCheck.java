package com.zentaria.nativeutil.properties;

/**
 * Allows "on" and "off".
 */
public class BooleanCheck extends ChoiceOptions {

	private static final BooleanCheck INSTANCE = new BooleanCheck();

	private BooleanCheck() {
		super(BooleanProp.VALUES, BooleanProp.DESCRIPTIONS);
	}

	public static BooleanCheck getInstance() {
		return INSTANCE;
	}

	/** A check of its own, for a property whose callers set on it what its values depend on. */
	public static BooleanCheck create() {
		return new BooleanCheck();
	}
}
