package com.zentaria.nativeutil.properties;

/**
 * Allows any value, the empty one too.
 */
public class EmptyPropCheck extends PropCheck {

	private static final EmptyPropCheck INSTANCE = new EmptyPropCheck();

	public static EmptyPropCheck getInstance() {
		return INSTANCE;
	}

	public static EmptyPropCheck create() {
		return new EmptyPropCheck();
	}
}
