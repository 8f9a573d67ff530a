package com.zentaria.nativeutil.constants;

/**
 * The methods of a model entity that a parameter database works with.
 */
public interface EntityMethodInterface {
}
