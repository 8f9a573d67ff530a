package com.zentaria.nativeutil.properties;

/**
 * Something that holds properties by name.
 */
public abstract class PropContainer {

	/** An owner of properties, as seen from a property. */
	public interface Container {
	}

	public abstract Property getProperty(String name);
}
