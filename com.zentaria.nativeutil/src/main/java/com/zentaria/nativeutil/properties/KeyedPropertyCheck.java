package com.zentaria.nativeutil.properties;

/**
 * A check whose allowed values depend on a key; by default every key allows the same values.
 */
public class KeyedPropertyCheck extends PropCheck implements KeyedValueCheck {

	public String[] getKeys() {
		return new String[0];
	}

	public String[] getAllowedValues(String key) {
		return getAllowedValues();
	}

	public String[] getDescriptions(String key) {
		return getDescriptions();
	}
}
