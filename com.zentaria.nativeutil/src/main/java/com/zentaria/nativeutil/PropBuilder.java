package com.zentaria.nativeutil;

/**
 * Builds the properties that are handed to the native layer.
 */
public class PropBuilder extends NativeStruct {
}
