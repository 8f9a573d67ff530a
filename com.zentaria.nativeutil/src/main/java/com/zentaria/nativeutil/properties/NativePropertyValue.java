package com.zentaria.nativeutil.properties;

/**
 * A property value that the native layer reads.
 */
public interface NativePropertyValue {
}
