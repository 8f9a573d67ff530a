package com.zentaria.nativeutil.properties;

/**
 * A check that a property takes at construction.
 */
public class PropertyValueCheck extends PropValidator {
}
