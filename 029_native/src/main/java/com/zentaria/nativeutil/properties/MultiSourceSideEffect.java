package com.zentaria.nativeutil.properties;

/**
 * A side effect that follows several properties.
 */
public interface MultiSourceSideEffect extends PropertySideEffect {
}
