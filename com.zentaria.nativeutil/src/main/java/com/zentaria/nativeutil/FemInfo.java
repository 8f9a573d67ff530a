package com.zentaria.nativeutil;

/**
 * Finite element information for a model, as the native layer writes it to a file.
 */
public interface FemInfo extends FlSerializable {
}
