package com.zentaria.nativeutil.properties;

/**
 * Allows integers in a closed range.
 */
public class IntRange extends IntRangeCheck {

	public IntRange(int min, int max) {
		super(min, max);
	}
}
