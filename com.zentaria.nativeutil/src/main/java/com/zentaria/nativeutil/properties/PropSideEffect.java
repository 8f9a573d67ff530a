package com.zentaria.nativeutil.properties;

/**
 * A side effect of a property.
 */
public interface PropSideEffect extends PropertySideEffect {
}
