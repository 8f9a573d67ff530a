package com.zentaria.graphics;

/**
 * What a native handle of a widget is asked for.
 */
public interface HandleContext {
}
