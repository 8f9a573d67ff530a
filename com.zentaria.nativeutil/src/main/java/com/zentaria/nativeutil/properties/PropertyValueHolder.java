package com.zentaria.nativeutil.properties;

/**
 * What holds the property value an expression is evaluated for.
 */
public interface PropertyValueHolder {
}
