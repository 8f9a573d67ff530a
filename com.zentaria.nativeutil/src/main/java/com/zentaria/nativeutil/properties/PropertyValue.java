package com.zentaria.nativeutil.properties;

/**
 * The value of a property, as an object of its own.
 */
public interface PropertyValue {
}
