package com.zentaria.nativeutil.properties;

/**
 * A value that depends on variables.
 */
public interface DependentValue {
}
