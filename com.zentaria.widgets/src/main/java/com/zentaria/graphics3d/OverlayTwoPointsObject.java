package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;

/**
 * A superclass for overlay objects defined by two points.
 */
public abstract class OverlayTwoPointsObject extends OverlayObject {
	/**
	 * Set the start position of the object.
	 * 
	 * @param x Graphics x-coordinate
	 * @param y Graphics y-coordinate
	 */
	public void setStart(double x, double y) {
		// Subclasses are expected to have created the native object behind d before these setters
		// are called.
		doSetStart(d, x, y);
	}

	/**
	 * Set the end position of the object.
	 * 
	 * @param x Graphics x-coordinate
	 * @param y Graphics y-coordinate
	 */
	public void setEnd(double x, double y) {
		doSetEnd(d, x, y);
	}


	/**
	 * Start and end are stored only on the native side; no copy is kept in Java.
	 */
	private native void doSetStart(CPointer d, double x, double y) throws FlNativeException;
	
	private native void doSetEnd(CPointer d, double x, double y) throws FlNativeException;
}
