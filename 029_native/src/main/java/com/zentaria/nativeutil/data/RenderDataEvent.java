package com.zentaria.nativeutil.data;

/**
 * Render data is ready, changed or cleared for a view.
 */
public class RenderDataEvent {

	public enum EventType {
		CLEAR, CUT, UPDATE, DATA_READY, REPAINT, b
	}

	private final Object renderData;
	private final EventType eventType;
	private String targetAxis;
	private boolean oneDimensional;

	public RenderDataEvent(Object renderData, EventType eventType) {
		this.renderData = renderData;
		this.eventType = eventType;
	}

	public Object getRenderData() {
		return renderData;
	}

	public EventType getEventType() {
		return eventType;
	}

	/** Sets the view (axis) the data is for. */
	public RenderDataEvent setView(String targetAxis, boolean oneDimensional) {
		this.targetAxis = targetAxis;
		this.oneDimensional = oneDimensional;
		return this;
	}

	public String getTargetAxis() {
		return targetAxis;
	}

	public boolean isOneDimensional() {
		return oneDimensional;
	}
}
