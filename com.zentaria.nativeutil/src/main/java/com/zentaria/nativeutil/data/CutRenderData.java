package com.zentaria.nativeutil.data;

/**
 * The interactive cut of a plot group: the points of its cut line or plane, the handles to move it
 * by, the depth of a cut plane, and the slice of the plot on the plane; all null for an empty cut,
 * which erases the one drawn before.
 */
public class CutRenderData {

	private final int sDim;
	private final double[][] cutPoints;
	private final double[][] handlePoints;
	private final double depth;
	private final RenderPostData sliceData;

	public CutRenderData(int sDim, double[][] cutPoints, double[][] handlePoints, double depth, RenderPostData sliceData) {
		this.sDim = sDim;
		this.cutPoints = cutPoints;
		this.handlePoints = handlePoints;
		this.depth = depth;
		this.sliceData = sliceData;
	}

	public int getSDim() {
		return sDim;
	}

	public double[][] getCutPoints() {
		return cutPoints;
	}

	public double[][] getHandlePoints() {
		return handlePoints;
	}

	public double getDepth() {
		return depth;
	}

	public RenderPostData getSliceData() {
		return sliceData;
	}

	/** Whether the cut holds nothing to draw. */
	public boolean isEmpty() {
		return cutPoints == null && handlePoints == null && sliceData == null;
	}
}
