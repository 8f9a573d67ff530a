package com.zentaria.nativeutil.data;

/**
 * Told of render data events for a view.
 */
public interface RenderListener {
	void handleRenderEvent(RenderDataEvent event);
}
