package com.zentaria.nativeutil.properties;

/**
 * Base of side effects on a property.
 */
public abstract class SideEffect implements PropertySideEffect {
}
