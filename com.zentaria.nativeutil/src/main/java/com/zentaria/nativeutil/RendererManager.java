package com.zentaria.nativeutil;

/**
 * Knows the active plot renderer, if any.
 */
public final class RendererManager {

	private static volatile PlotRenderer activeRenderer;

	private RendererManager() {
	}

	public static void setActiveRenderer(PlotRenderer renderer) {
		activeRenderer = renderer;
	}

	/** The active renderer, or null. */
	public static PlotRenderer getActiveRenderer() {
		return activeRenderer;
	}
}
