package com.zentaria.nativeutil.properties;

/**
 * Allows integers not below a bound.
 */
public class MinValueConstraint extends IntCheck {

	public MinValueConstraint(int min) {
		super(min);
	}
}
