package com.zentaria.nativeutil.properties;

/**
 * A side effect that runs when a property is set.
 */
public interface PropertySideEffect extends SideEffectHandler {
}
