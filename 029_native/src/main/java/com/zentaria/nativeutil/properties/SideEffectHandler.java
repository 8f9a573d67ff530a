package com.zentaria.nativeutil.properties;

/**
 * A side effect that a property runs when it is set.
 */
public interface SideEffectHandler extends PropertySideEffect {
}
