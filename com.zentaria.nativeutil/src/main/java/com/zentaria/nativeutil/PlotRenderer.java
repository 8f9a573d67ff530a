package com.zentaria.nativeutil;

/**
 * A renderer of plots that holds resources until disposed.
 */
public interface PlotRenderer {
	void dispose();
}
