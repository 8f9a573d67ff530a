package com.zentaria.core.check;

/**
 * A check that describes a value it allows, e.g. a solution number by its time or parameter.
 */
public interface DescribedCheck {
	/**
	 * The description of the value; with withValue the value stands before it.
	 */
	String describe(String value, boolean withValue);
}
