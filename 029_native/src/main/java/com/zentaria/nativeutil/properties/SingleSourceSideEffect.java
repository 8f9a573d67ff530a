package com.zentaria.nativeutil.properties;

/**
 * A side effect that follows one property.
 */
public interface SingleSourceSideEffect extends PropertySideEffect {
}
