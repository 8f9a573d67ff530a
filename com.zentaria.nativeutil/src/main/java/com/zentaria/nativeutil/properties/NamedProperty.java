package com.zentaria.nativeutil.properties;

/**
 * A property value that is known by a name of its own.
 */
public interface NamedProperty {
}
