package com.zentaria.nativeutil.data;

/**
 * The views must be repainted; no data changed.
 */
public class RepaintRenderDataEvent extends RenderDataEvent {

	public RepaintRenderDataEvent() {
		super(null, EventType.REPAINT);
	}
}
