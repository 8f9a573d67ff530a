package com.zentaria.nativeutil.properties;

/**
 * The implementation a choice property is built with.
 */
public class PropertyImpl {
}
