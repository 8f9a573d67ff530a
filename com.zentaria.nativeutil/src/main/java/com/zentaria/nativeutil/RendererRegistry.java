package com.zentaria.nativeutil;

/**
 * A service that keeps renderers; clearing drops them.
 */
public interface RendererRegistry {
	void clear();
}
