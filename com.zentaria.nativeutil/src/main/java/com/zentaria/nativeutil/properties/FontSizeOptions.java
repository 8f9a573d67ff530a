package com.zentaria.nativeutil.properties;

/**
 * Allows font sizes: positive integers.
 */
public class FontSizeOptions extends IntCheck {

	public FontSizeOptions() {
		super(1);
	}
}
