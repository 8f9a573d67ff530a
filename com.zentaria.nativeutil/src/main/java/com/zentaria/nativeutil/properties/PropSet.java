package com.zentaria.nativeutil.properties;

/**
 * A named property set kept inside a property group.
 */
public class PropSet extends PropertySet {

	public PropSet(String name, String description) {
		super(name, description);
	}
}
