package com.zentaria.nativeutil.properties;

/**
 * Allows real numbers not below a lower bound.
 */
public class DoubleValue extends PropCheck {

	protected final double lowerBound;

	public DoubleValue(double min) {
		this.lowerBound = min;
	}

	@Override
	/** A missing value (null) is no number. */
	public boolean isValid(String value) {
		if (value == null)
			return false;
		try {
			return isValid(Double.parseDouble(value.trim()));
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public boolean isValid(double value) {
		return value >= lowerBound;
	}

	@Override
	public String[] describeValid() {
		return new String[] { "Real_number_>=_" + lowerBound };
	}
}
