package com.zentaria.nativeutil;

/**
 * Native data that can be written to and read from a model file.
 */
public interface FlSerializable extends NativeResource {
}
