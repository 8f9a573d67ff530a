package com.zentaria.nativeutil.data;

/**
 * Render data is ready, changed or cleared for a view.
 */
public class RenderDataEvent {

	public enum EventType {
		CLEAR, CUT, UPDATE, DATA_READY, REPAINT, b
	}

	/** The kind of scene the data is for. */
	public enum TargetType {
		GEOM, GEOMETRY, DRAW, POST, AXIS_VIEW
	}

	private final Object renderData;
	private final EventType eventType;
	private String targetAxis;
	private String view;
	private boolean oneDimensional;
	private String targetTitle;
	private boolean autoView;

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

	/** Sets the view (camera) the data is shown in: a view's tag, or a 1D plot group's tag. */
	public RenderDataEvent setView(String view, boolean oneDimensional) {
		this.view = view;
		this.oneDimensional = oneDimensional;
		return this;
	}

	public String getView() {
		return view;
	}

	public String getTargetAxis() {
		return targetAxis;
	}

	public void setTargetAxis(String targetAxis) {
		this.targetAxis = targetAxis;
	}

	/** The title of the window the data is shown in. */
	public void setTargetTitle(String targetTitle) {
		this.targetTitle = targetTitle;
	}

	public String getTargetTitle() {
		return targetTitle;
	}

	/** Whether the view is fitted to the data when shown. */
	public void setAutoView(boolean autoView) {
		this.autoView = autoView;
	}

	public boolean isAutoView() {
		return autoView;
	}

	public boolean isOneDimensional() {
		return oneDimensional;
	}
}
