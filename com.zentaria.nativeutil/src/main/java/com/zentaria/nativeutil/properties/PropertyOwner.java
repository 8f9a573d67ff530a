package com.zentaria.nativeutil.properties;

/**
 * Owners of property values.
 */
public final class PropertyOwner {

	/** An object that holds property values. */
	public interface Container extends PropContainer.Container, DependentProp.Owner {
	}

	private PropertyOwner() {
	}
}
