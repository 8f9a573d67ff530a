package com.zentaria.nativeutil;

/**
 * Data that lives in the native layer (geometry, mesh, solution) and is bound to the model.
 */
public interface NativeResource {
}
