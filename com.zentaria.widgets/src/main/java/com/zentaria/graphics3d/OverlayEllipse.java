/*
 * Ellipse overlay stored as the two points of its parent class. The start point is the center and
 * the end point is set from the first point plus the radius in both axes. setCenter moves only the
 * start point.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;

/**
 * Ellipse primitive that is shown in scene as an overlay.
 * 
 */
public class OverlayEllipse extends OverlayTwoPointsObject {

	public OverlayEllipse(double x, double y){
		this.createNative( this.nativePointer);
		setStart(x, y);
		setEnd(x, y);
	}

	/**
	 * Example: x=2, y=3, radius=5 sets the start to (2, 3) and the end to (7, 8).
	 */
	public OverlayEllipse(double x, double y, double radius){
		this.createNative( this.nativePointer);
		setStart(x, y);
		setEnd(x + radius, y + radius);
	}

	public void setCenter(double x, double y) {
		// Only the start point moves, so the end point stays where it was and the extent changes
		// with the new center.
		setStart(x, y);
	}
	
	public void setRadius(double radius) {
		// No effect.
	}

	private native void createNative(final CPointer p) throws FlNativeException;

}
