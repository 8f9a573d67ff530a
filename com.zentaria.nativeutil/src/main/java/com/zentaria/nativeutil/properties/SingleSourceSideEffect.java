package com.zentaria.nativeutil.properties;

/**
 * A side effect that follows one property.
 */
public interface SingleSourceSideEffect extends PropertySideEffect {

	/** The destination property and the value that activation writes to it. */
	void init(String destProp, String destValue);
}
