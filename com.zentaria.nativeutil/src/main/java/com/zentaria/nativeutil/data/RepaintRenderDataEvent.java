package com.zentaria.nativeutil.data;

/**
 * The views must be repainted; no data changed. It goes to the main axis, as its callers name none.
 */
public class RepaintRenderDataEvent extends RenderDataEvent {

	public RepaintRenderDataEvent() {
		super(null, EventType.REPAINT);
		setTargetAxis("main");
	}
}
