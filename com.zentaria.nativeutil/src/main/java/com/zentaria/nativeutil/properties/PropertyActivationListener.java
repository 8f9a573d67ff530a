package com.zentaria.nativeutil.properties;

/**
 * Told when a property's value has been set.
 */
public interface PropertyActivationListener {
	void activate(Property property);
}
