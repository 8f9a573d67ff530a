package com.zentaria.nativeutil;

/**
 * An object that lives in the native layer.
 */
public interface NativeObject extends NativeResource {
}
