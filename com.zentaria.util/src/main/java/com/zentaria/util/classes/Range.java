package com.zentaria.util.classes;

/**
 * A closed range of reals that can be widened.
 */
public class Range {

	public double min;
	public double max;

	public Range(double min, double max) {
		this.min = min;
		this.max = max;
	}
}
