package com.zentaria.nativeutil;

/**
 * A service that the native layer reports to.
 */
public interface NativeService {
}
