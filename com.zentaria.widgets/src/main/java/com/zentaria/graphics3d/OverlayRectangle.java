/*
 * Rectangle overlay built from the two points of its parent class. It starts with both points at
 * the given position, so its size begins at zero.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;

public class OverlayRectangle extends OverlayTwoPointsObject
{
	public OverlayRectangle(double x, double y){
		this.createNative( this.nativePointer);
		setStart(x, y);
		setEnd(x, y);
	}

	public void setWidth(double width) {
		// No effect.
	}
	
	public void setHeight(double height) {
		// No effect.
	}
	
	private native void createNative(final CPointer p) throws FlNativeException;
}
