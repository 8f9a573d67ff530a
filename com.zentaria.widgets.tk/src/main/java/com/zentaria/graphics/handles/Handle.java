package com.zentaria.graphics.handles;

import com.zentaria.graphics.nodes.NativeHandle;

/**
 * The native handle of a toolkit container.
 */
public interface Handle extends NativeHandle {
}
