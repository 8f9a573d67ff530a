package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;

/**
 * Curve overlay object that is being drawn in viewport
 * 
 */
public class OverlayDrawCurve extends OverlayCurve {

	/**
	 * Indices of the most recently created vertex, edge and control point; later edits always act
	 * on these.
	 */
	int vertexIndex = 0;
	int edgeIndex = 0;
	int controlPointIndex = 0;


	/**
	 * A new curve starts with a vertex at the point and one zero-length edge from it, so two
	 * vertices at the same spot.
	 */
	public OverlayDrawCurve(final double x, final double y){
		this.createNative( this.nativePointer);

		this.vertexIndex = this.insertVertex(x, y);
		this.startNewEdge(x, y);
	}


	/**
	 * Add a new edge to curve
	 * @param x: coordinate of the zero length edge at x
	 * @param y: coordinate of the zero length edge at y
	 * @return: the index of the new edge
	 */
	public int startNewEdge(final double x, final double y){
		// The old end vertex is kept so the new edge joins it to the vertex inserted next, which
		// updates vertexIndex.
		int oldVertexIndex = this.vertexIndex;
		this.insertVertex(x, y);
		this.edgeIndex = this.addEdge(this.nativePointer, oldVertexIndex, this.vertexIndex);
		// Two control points at the start point begin each edge; later drawing moves the last one.
		this.addControlPoint(x, y);
		this.addControlPoint(x, y);
		return this.edgeIndex;
	}

	/**
	 * Add control point to line
	 * @param x: x-coordinate of the new control point
	 * @param y: y-coordinate of the new control point
	 * @return: the index of the new control point
	 */
	public int addControlPoint(final double x, final double y){
		// The end vertex follows the newest control point, so the edge's end tracks the cursor.
		this.setVertex( this.vertexIndex, x, y);
		this.controlPointIndex = this.addControlPoint(this.nativePointer, this.edgeIndex, x, y);
		return this.controlPointIndex;
	}

	/**
	 * Set coordinates of last added control point.
	 * @param x: new x coordinate
	 * @param y: new y coordinate
	 */
	public void setLastControlPoint(final double x, final double y){
		this.setVertex( this.vertexIndex, x, y);
		this.setControlPoint(this.controlPointIndex, x, y);
	}

	private native void createNative(final CPointer p);
	private native int addEdge(final CPointer p, final int vertexIndex1, final int vertexIndex2);
	private native int addControlPoint(final CPointer p, final int edgeIndex, final double x, final double y);
	/**
	 * Side effect: updates vertexIndex as well as returning it.
	 */
	private int insertVertex(final double x, final double y) {
		this.vertexIndex = this.addVertex(this.nativePointer, x, y);
		return this.vertexIndex;
	}
	private native int addVertex(final CPointer p, final double x, final double y);
}
