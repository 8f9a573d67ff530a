package com.zentaria.nativeutil.properties;

/**
 * The scope of a property, for evaluation.
 */
public interface PropertyScope {
}
