package com.zentaria.nativeutil.properties;

/**
 * What a value provider is given: a property's name, type and current value.
 */
public interface PropArgs {
	String getName();

	Property.PropertyType getType();

	String[][] getStringMatrix();

	String[] getStringArray();
}
