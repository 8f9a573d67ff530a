/*
 * Checks real numbers, given as text or doubles, against an interval whose ends are each open or
 * closed.
 */
package com.zentaria.nativeutil.properties;

/**
 * Allows real numbers in an interval; each end is either in it or not.
 */
public class IntervalCheck extends PropValidator {

	private final double min;
	private final boolean minIncluded;
	private final double max;
	private final boolean maxIncluded;

	public IntervalCheck(double min, boolean minIncluded, double max, boolean maxIncluded) {
		this.min = min;
		this.minIncluded = minIncluded;
		this.max = max;
		this.maxIncluded = maxIncluded;
	}

	@Override
	public boolean isValid(String value) {
		try {
			// Surrounding spaces are trimmed, and text that is null or unparsable is reported as
			// invalid instead of being thrown.
			return isValid(Double.parseDouble(value.trim()));
		} catch (NumberFormatException | NullPointerException e) {
			return false;
		}
	}

	public boolean isValid(double v) {
		// With min 0 excluded and max 1 included, 0 fails and 1 passes; NaN always fails, and
		// describeValid gives "(0.0, 1.0]".
		return (minIncluded ? v >= min : v > min) && (maxIncluded ? v <= max : v < max);
	}

	@Override
	public String[] describeValid() {
		return new String[] { (minIncluded ? "[" : "(") + min + ", " + max + (maxIncluded ? "]" : ")") };
	}
}
