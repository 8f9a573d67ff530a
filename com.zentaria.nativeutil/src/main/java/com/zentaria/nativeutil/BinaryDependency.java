package com.zentaria.nativeutil;

/**
 * Native data that others depend on when binary data is saved.
 */
public interface BinaryDependency {
}
