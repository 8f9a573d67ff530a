package com.zentaria.nativeutil.properties;

/**
 * Writes checked values into a property.
 */
public class PropWriter {
}
