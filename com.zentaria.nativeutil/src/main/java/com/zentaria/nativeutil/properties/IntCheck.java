package com.zentaria.nativeutil.properties;

/**
 * Allows integers not below a lower bound.
 */
public class IntCheck extends PropCheck {

	/** Allows every integer. */
	public static final IntCheck ANY = new IntCheck(Integer.MIN_VALUE);

	private final int min;

	public IntCheck(int min) {
		this.min = min;
	}

	@Override
	public boolean isValid(String value) {
		try {
			return isValid(Integer.parseInt(value.trim()));
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public int getLowerBound() {
		return min;
	}

	public boolean isValid(int value) {
		return value >= min;
	}

	/** Whether the integers allowed are bounded on both sides (a choice among them); a lower bound is not. */
	public boolean isRestricted() {
		return false;
	}

	@Override
	public String[] describeValid() {
		return new String[] { min == Integer.MIN_VALUE ? "Integer" : "Integer_>=_" + min };
	}
}
