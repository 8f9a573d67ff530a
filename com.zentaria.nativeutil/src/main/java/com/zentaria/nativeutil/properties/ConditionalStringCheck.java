package com.zentaria.nativeutil.properties;

/**
 * A check whose allowed values depend on other properties.
 */
public class ConditionalStringCheck extends PropCheck {

	/** Every value that some condition allows; by default the allowed values. */
	public String[] getAllPossibleAllowedValues() {
		return getAllowedValues();
	}
}
