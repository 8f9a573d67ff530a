package com.zentaria.nativeutil.properties;

/**
 * Base of side effects on a property.
 */
public interface SideEffect extends PropertySideEffect {
}
