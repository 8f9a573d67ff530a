package com.zentaria.nativeutil.properties;

/**
 * Allows real numbers not below a bound.
 */
public class MinDoubleConstraint extends DoubleValue {

	public MinDoubleConstraint(double min) {
		super(min);
	}
}
