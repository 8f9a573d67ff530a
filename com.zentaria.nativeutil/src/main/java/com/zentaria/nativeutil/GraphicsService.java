package com.zentaria.nativeutil;

/**
 * The service that draws graphics for the native layer.
 */
public interface GraphicsService {
}
