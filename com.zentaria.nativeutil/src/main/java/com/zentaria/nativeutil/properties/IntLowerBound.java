package com.zentaria.nativeutil.properties;

/**
 * Allows integers not below a bound.
 */
public class IntLowerBound extends IntCheck {

	public IntLowerBound(int min) {
		super(min);
	}
}
