package com.zentaria.nativeutil.properties;

/**
 * A check of property values; accepts every value unless a subclass says otherwise.
 */
public class PropValidator extends PropCheck {
}
