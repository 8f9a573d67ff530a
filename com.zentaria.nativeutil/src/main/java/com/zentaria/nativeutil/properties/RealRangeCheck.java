/*
 * Accepts a real when the lower-bound check it extends accepts it and the value is at most max.
 */
package com.zentaria.nativeutil.properties;

/**
 * Allows real numbers in a closed range.
 */
public class RealRangeCheck extends DoubleValue {

	private final double max;

	public RealRangeCheck(double min, double max) {
		super(min);
		this.max = max;
	}

	public double getLowerBound() {
		return lowerBound;
	}

	public double getUpperBound() {
		return max;
	}

	@Override
	public boolean isValid(double value) {
		// The upper end is inclusive: with max 10, 10 passes and 10.5 fails.
		return super.isValid(value) && value <= max;
	}
}
