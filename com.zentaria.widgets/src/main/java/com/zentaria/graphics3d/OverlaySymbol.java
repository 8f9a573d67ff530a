package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;

/**
 * A symbol overlay placed at one point in graphics coordinates.
 */
public class OverlaySymbol extends OverlayObject {
	public OverlaySymbol(double x, double y) {
		// The native object is created before the location is set, since setting it writes through
		// d.
		createNative(d);
		doSetLocation(d, x, y);
	}

	/**
	 * Set the position of the symbol in graphics coordinates.
	 * 
	 * @param x The x-coordinate
	 * @param y The y-coordinate
	 */
	public void setLocation(double x, double y) {
		doSetLocation(d, x, y);
	}

	
	private native void createNative(CPointer d) throws FlNativeException;
	
	private native void doSetLocation(CPointer d, double x, double y) throws FlNativeException;
}
