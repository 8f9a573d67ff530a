package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;

/**
 * Line primitive that is shown in scene as an overlay. 
 * 
 */
public class OverlayLine extends OverlayTwoPointsObject
{	
	/**
	 * The line starts zero-length at the point given.
	 */
	public OverlayLine(double x, double y){
		this.createNative( this.nativePointer);
		setStart(x, y);
		setEnd(x, y);
	}
	
	private native void createNative(final CPointer p) throws FlNativeException;
}
