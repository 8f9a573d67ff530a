package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.data.RenderDrawEdit2DJNI;
import com.zentaria.nativeutil.data.RenderDrawEdit2D;
import com.zentaria.util.exceptions.FlException;

/**
 * Overlay that mirrors a native 2D edit draw object and reports which of its vertices and edges
 * were modified.
 */
public class OverlayRenderEdit2d extends OverlayCurve {
	/** Whether this overlay has been connected to a native edit draw object. */
	private boolean connected = false;

	public OverlayRenderEdit2d() {
		createNative(d);
	}
	
	/**
	 * This constructor will connect this overlay to the RenderDrawEdit2DJNI
	 * object of the given RenderDrawEdit2D.
	 */
	public OverlayRenderEdit2d(RenderDrawEdit2D rd) {
		// The native overlay must exist before it can be connected, so creation comes first.
		createNative(d);
		RenderDrawEdit2DJNI djni = rd.d();
		djni.getType();
		// Connecting also turns on vertex and edge numbering.
		connectRenderEditDraw(djni);
	}

	public void connectRenderEditDraw(RenderDrawEdit2DJNI djni) {
		connected = true;
		// The flag is set before the native connect call, so it reads true even if that call
		// throws.
		connectRenderDrawEditObject(d, djni.getCPointer());
		setDisplayVertexNumbers(true);
		setDisplayEdgeNumbers(true);
	}
	
	public boolean isEdgeModified(int edgeIdx) {
		return isEdgeModified(d, edgeIdx);
	}
	
	public boolean isVertexModified(int vIdx) {
		return isVertexModified(d, vIdx);
	}
	
	/**
	 * Get a double matrix with the data of the given edge.
	 */
	public double[][] getEdgeData(int edgeIdx) {
		return getEdgeData(d, edgeIdx);
	}

	/**
	 * Get the degree of the given edge.
	 */
	public int getEdgeDegree(int edgeIdx) {
		return getEdgeDegree(d, edgeIdx);
	}
	
	/**
	 * Each native call takes the CPointer d, which ties it to this overlay's native counterpart.
	 */
	private native void createNative(CPointer d);
	private native void connectRenderDrawEditObject(CPointer d, CPointer editObj);
	private native boolean isEdgeModified(CPointer d, int edgeIdx) throws FlException;
	private native boolean isVertexModified(CPointer d, int vIdx) throws FlException;
	private native double[][] getEdgeData(CPointer d, int edgeIdx) throws FlException;
	private native int getEdgeDegree(CPointer d, int edgeIdx) throws FlException;
}
