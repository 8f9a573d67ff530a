/*
 * Curve overlay whose vertices and control points live in native code and are addressed by int
 * index. Coordinate reads come back in a fresh two-element array that native code fills. It adds
 * per-vertex, per-edge and per-point marking switches, numbering display and marking color on top
 * of OverlayObject. Because setOutlineColor is overridden, setting the outline color, or calling
 * the inherited setColor, also recolors the markings.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.CsColor;

/**
 * Curve primitive that is shown as an Overlay in a viewport.
 * 
 */
public class OverlayCurve extends OverlayObject {

	/**
	 * Each call allocates a new array that the native call fills, so callers can keep or change it
	 * freely. Index bounds are not checked in Java.
	 */
	public double[] getVertex(int v){
		double[] coord = new double[2];
		getVertex( this.nativePointer, v, coord);
		return coord;
	}

	public void setVertex(int v, double x, double y){
		setVertex( this.nativePointer, v, x, y);
	}
	
	public double[] getControlPoint(int c){
		double[] coord = new double[2];
		getControlPoint( this.nativePointer, c, coord);
		return coord;
	}

	/**
	 * The override means OverlayObject.setColor, which calls setOutlineColor, also reaches
	 * setMarkingColor on a curve.
	 */
	@Override
	public void setOutlineColor(CsColor c) {
		super.setOutlineColor(c); // Set line color
		this.setMarkingColor(c); // Set color of markings
	}

    public void setMarkingColor(CsColor c) {
        // Color components, alpha included, are sent as four separate ints rather than one packed
        // value.
        setMarkingColor( this.nativePointer, c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha());
    }

	public void setVertexMarking(int num, boolean show){
	    setVertexMarking( this.nativePointer, num, show);
	}

	public void setEdgeMarking(int num, boolean show){
	    setEdgeMarking( this.nativePointer, num, show);
	}

    public void setPointMarking(int num, boolean show){
        setPointMarking( this.nativePointer, num, show);
    }

	
	public void setDisplayEdgeNumbers(boolean show){
	    setDisplayEdgeNumbers( this.nativePointer, show);
	}
	

	public void setDisplayVertexNumbers(boolean show){
	    setDisplayVertexNumbers( this.nativePointer, show);
	}
	

	public void clearMarkings(){
	    clearMarkings( this.nativePointer);
	}

	public void setControlPoint(int c, double x, double y){
		setControlPoint(this.nativePointer, c, x, y);
	}

	/**
	 * The native method declares FlException, yet this wrapper has no throws clause, so that
	 * exception type is unchecked here.
	 */
	public int getNumberOfVertices() {
	    return getNumberOfVertices( this.nativePointer);
	}
	
	public int getNumberOfEdges() {
	    return getNumberOfEdges( this.nativePointer);
	}	

	
	private native void getVertex(final CPointer p, int v, double[] coord);
	private native void setVertex(final CPointer p, int v, double x, double y);
	private native void getControlPoint(final CPointer p, int c, double[] coord);
	private native void setControlPoint(final CPointer p, int c, double x, double y);
	private native void setMarkingColor(final CPointer p, int red, int green, int blue, int alpha) throws FlNativeException;
	private native void setVertexMarking(final CPointer p, int num, boolean show);
	private native void setEdgeMarking(final CPointer p, int num, boolean show);
	private native void setPointMarking(final CPointer p, int num, boolean show);
	private native void clearMarkings(final CPointer p);
	private native int getNumberOfVertices(final CPointer p) throws FlException;
    private native int getNumberOfEdges(final CPointer p) throws FlException;
    private native void setDisplayVertexNumbers(final CPointer p, boolean show);
    private native void setDisplayEdgeNumbers(final CPointer p, boolean show);

}
