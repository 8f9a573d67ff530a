package com.zentaria.nativeutil.properties;

/**
 * A property that checks its value.
 */
public interface CheckedProperty {
	boolean isValid();

	/** Whether the property would take the value. */
	boolean accepts(String value);

	boolean accepts(String[] values);
}
