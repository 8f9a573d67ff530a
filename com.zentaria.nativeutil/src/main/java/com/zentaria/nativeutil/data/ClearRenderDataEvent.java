package com.zentaria.nativeutil.data;

/**
 * The render data of a scene of the given kind and space dimension is cleared.
 */
public class ClearRenderDataEvent extends RenderDataEvent {

	private final TargetType targetType;
	private final int sceneDim;

	public ClearRenderDataEvent(TargetType targetType, int sceneDim) {
		super(null, EventType.CLEAR);
		this.targetType = targetType;
		this.sceneDim = sceneDim;
	}

	public TargetType getTargetType() {
		return targetType;
	}

	public int getSceneDim() {
		return sceneDim;
	}
}
