package com.zentaria.nativeutil;

import com.zentaria.nativeutil.data.RenderPostData;

/**
 * Receives plot data that the native layer produced.
 */
public abstract class PlotEventHandler implements NativeService {

	/** Takes plot data for the plot with the given tag; this handler keeps none of it. */
	public void handlePlotData(RenderPostData[][] renderData, String tag, String eventType) {
	}
}
