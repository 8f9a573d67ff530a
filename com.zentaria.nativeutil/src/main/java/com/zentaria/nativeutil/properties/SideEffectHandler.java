package com.zentaria.nativeutil.properties;

/**
 * A side effect that a property runs when it is set: the type of each side effect a property holds.
 */
public interface SideEffectHandler extends PropertyActivationListener {
}
