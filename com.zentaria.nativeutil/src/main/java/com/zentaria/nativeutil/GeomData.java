package com.zentaria.nativeutil;

/**
 * Geometry data that geometry writers take.
 */
public interface GeomData extends NativeObject {
}
