package com.zentaria.nativeutil.properties;

/**
 * Data about a property that a physics interface asks for.
 */
public interface PropertyData {
	/** The object the data is about. */
	Object getObject();
}
