package com.zentaria.nativeutil.properties;

/**
 * A check whose allowed values depend on a key.
 */
public interface KeyedValueCheck {

	String[] getKeys();

	String[] getAllowedValues(String key);

	String[] getDescriptions(String key);
}
