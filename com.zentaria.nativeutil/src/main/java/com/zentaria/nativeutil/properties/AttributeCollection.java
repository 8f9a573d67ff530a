package com.zentaria.nativeutil.properties;

/**
 * Collections of attributes.
 */
public final class AttributeCollection {

	/** An object that owns attributes, and so holds property values. */
	public interface Owner extends PropertyOwner.Container {
	}

	private AttributeCollection() {
	}
}
