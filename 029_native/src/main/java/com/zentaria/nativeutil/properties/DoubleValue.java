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
	public boolean isValid(String value) {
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
