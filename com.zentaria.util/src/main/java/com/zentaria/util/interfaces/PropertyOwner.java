package com.zentaria.util.interfaces;

/** An owner of string properties. */
public interface PropertyOwner extends StringPropertyContainer {

	/** The object that holds a property value. */
	interface Container {
	}
}
