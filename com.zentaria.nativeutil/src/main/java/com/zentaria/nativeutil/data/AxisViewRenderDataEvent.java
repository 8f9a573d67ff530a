package com.zentaria.nativeutil.data;

/**
 * The axis view of a scene of the given kind and space dimension is set up for entities of a dimension.
 */
public class AxisViewRenderDataEvent extends RenderDataEvent {

	private final TargetType targetType;
	private final int sceneDim;
	private final int entityDim;

	public AxisViewRenderDataEvent(TargetType targetType, int sceneDim) {
		this(targetType, sceneDim, sceneDim);
	}

	public AxisViewRenderDataEvent(TargetType targetType, int sceneDim, int entityDim) {
		super(null, EventType.UPDATE);
		this.targetType = targetType;
		this.sceneDim = sceneDim;
		this.entityDim = entityDim;
	}

	public TargetType getTargetType() {
		return targetType;
	}

	public int getSceneDim() {
		return sceneDim;
	}

	public int getEntityDim() {
		return entityDim;
	}
}
