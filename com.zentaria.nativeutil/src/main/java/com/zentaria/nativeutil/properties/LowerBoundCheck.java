package com.zentaria.nativeutil.properties;

/**
 * Allows real numbers not below a bound.
 */
public class LowerBoundCheck extends DoubleValue {

	public LowerBoundCheck(double min) {
		super(min);
	}
}
