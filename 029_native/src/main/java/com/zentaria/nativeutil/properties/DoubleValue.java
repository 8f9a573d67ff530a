package com.zentaria.nativeutil.properties;

/**
 * Allows real numbers not below a lower bound.
 */
public class DoubleValue extends PropCheck {

	private final double min;

	public DoubleValue(double min) {
		this.min = min;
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
		return value >= min;
	}

	@Override
	public String[] describeValid() {
		return new String[] { "Real_number_>=_" + min };
	}
}
