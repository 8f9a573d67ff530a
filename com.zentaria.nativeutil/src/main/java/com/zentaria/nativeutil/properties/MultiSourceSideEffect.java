package com.zentaria.nativeutil.properties;

/**
 * A side effect that follows several properties.
 */
public interface MultiSourceSideEffect extends PropertySideEffect {

	/** The value that activating the named property gives the property the effect sets. */
	void map(String valuePropName, String destValue);
}
