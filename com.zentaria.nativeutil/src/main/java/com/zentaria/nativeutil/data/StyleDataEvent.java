package com.zentaria.nativeutil.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The style of a plot changed: which plot, and the style data.
 */
public class StyleDataEvent {

	public enum StyleEventType {
		STYLE_CHANGED, OVERRIDE_STATE, CONTRIBUTE_STATE, b
	}

	private final int plotId;
	private final int index;
	private StyleEventType eventType;
	private final List<StyleData> styleData = new ArrayList<StyleData>();
	private String targetAxis;
	private boolean redraw = true;

	public StyleDataEvent(int plotId, int index, StyleEventType eventType) {
		this.plotId = plotId;
		this.index = index;
		this.eventType = eventType;
	}

	/** A change of style settings (STYLE_CHANGED). */
	public StyleDataEvent(int plotId, int index) {
		this(plotId, index, StyleEventType.STYLE_CHANGED);
	}

	public int getPlotId() {
		return plotId;
	}

	public int getIndex() {
		return index;
	}

	public void setEventType(StyleEventType eventType) {
		this.eventType = eventType;
	}

	public StyleEventType getEventType() {
		return eventType;
	}

	public void addStyleData(StyleData data) {
		styleData.add(data);
	}

	public List<StyleData> getStyleData() {
		return styleData;
	}

	public StyleDataEvent setTargetAxis(String targetAxis) {
		this.targetAxis = targetAxis;
		return this;
	}

	public String getTargetAxis() {
		return targetAxis;
	}

	/** Whether the plot is drawn again when the event has been handled. */
	public void setRedraw(boolean redraw) {
		this.redraw = redraw;
	}

	public boolean isRedraw() {
		return redraw;
	}
}
