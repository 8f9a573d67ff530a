/*
 * Adds an upper bound, max, to IntCheck's test and marks the check as restricted.
 */
package com.zentaria.nativeutil.properties;

/**
 * Allows integers in a closed range.
 */
public class IntRangeCheck extends IntCheck {

	private final int max;

	public IntRangeCheck(int min, int max) {
		super(min);
		this.max = max;
	}

	public int getUpperBound() {
		return max;
	}

	@Override
	public boolean isValid(int value) {
		// Max itself passes and max + 1 fails.
		return super.isValid(value) && value <= max;
	}

	@Override
	public boolean isRestricted() {
		return true;
	}
}
