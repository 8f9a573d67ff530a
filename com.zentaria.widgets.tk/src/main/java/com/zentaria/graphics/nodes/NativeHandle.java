package com.zentaria.graphics.nodes;

/**
 * The native handle of a toolkit widget or window.
 */
public interface NativeHandle {
}
