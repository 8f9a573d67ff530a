package com.zentaria.nativeutil.properties;

/**
 * Options given to a choice property at construction.
 */
public class PropertyOptions {
}
