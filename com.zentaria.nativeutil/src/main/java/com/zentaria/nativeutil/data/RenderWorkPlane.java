package com.zentaria.nativeutil.data;

/**
 * A work plane to draw: its plane matrix and, for an extrude or revolve, the operation and
 * its data.
 */
public class RenderWorkPlane {

	public enum WorkPlaneRenderOperation {
		NONE, EXTRUDE, REVOLVE;

		public static final WorkPlaneRenderOperation Extrude = EXTRUDE;
		public static final WorkPlaneRenderOperation Revolve = REVOLVE;
	}

	private final float[] matrix;
	private final float[] operationData;
	private final WorkPlaneRenderOperation operation;

	public RenderWorkPlane(float[] matrix) {
		this(matrix, null, WorkPlaneRenderOperation.NONE);
	}

	public RenderWorkPlane(float[] matrix, float[] operationData, WorkPlaneRenderOperation operation) {
		this.matrix = matrix;
		this.operationData = operationData;
		this.operation = operation;
	}

	public float[] getMatrix() {
		return matrix;
	}

	public float[] getOperationData() {
		return operationData;
	}

	public WorkPlaneRenderOperation getOperation() {
		return operation;
	}
}
