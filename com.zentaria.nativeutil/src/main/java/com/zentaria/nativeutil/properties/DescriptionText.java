package com.zentaria.nativeutil.properties;

/**
 * Texts that describe properties.
 */
public final class DescriptionText {

	/** The language a description is asked for in. */
	public enum Language {
		DEFAULT
	}

	private DescriptionText() {
	}
}
