package com.zentaria.nativeutil.properties;

/**
 * A property that holds one value (a boolean, a number or a string).
 */
public interface SingleValueProp {

	/** Sets the default, and the value, to the given value. */
	void setDefaultValue(String value);
}
