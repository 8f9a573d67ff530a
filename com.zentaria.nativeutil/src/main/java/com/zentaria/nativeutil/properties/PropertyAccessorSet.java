package com.zentaria.nativeutil.properties;

/**
 * A named set of property accessors, looked up by property name.
 */
public interface PropertyAccessorSet extends PropertyHandler {
	String getName();

	String[] getNames();

	PropertyAccessor getProperty(String name);

	PropertyAccessor getValidProperty(String name);

	/** The accessor of the property of the name in the set or in a set it holds. */
	PropertyAccessor getFromAllProperty(String name);
}
