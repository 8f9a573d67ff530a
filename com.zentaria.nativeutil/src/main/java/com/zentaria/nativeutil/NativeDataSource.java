package com.zentaria.nativeutil;

/**
 * A source of native data in an older model file.
 */
public interface NativeDataSource {
}
