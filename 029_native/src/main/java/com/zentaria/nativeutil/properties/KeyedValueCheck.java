package com.zentaria.nativeutil.properties;

/**
 * A keyed check of values.
 */
public class KeyedValueCheck extends KeyedPropertyCheck {
}
