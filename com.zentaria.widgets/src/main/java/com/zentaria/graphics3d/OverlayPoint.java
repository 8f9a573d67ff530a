/*
 * Point overlay that creates its native object and immediately places it. setLocation moves it
 * through the same native location call.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;

public class OverlayPoint extends OverlayObject {
	public OverlayPoint(double x, double y){
		this.createNative( this.nativePointer);
		// Runs only after createNative, because it writes through the handle that call set up.
		doSetLocation( this.nativePointer, x, y);
	}

	private native void createNative(final CPointer p) throws FlNativeException;
	private native void doSetLocation(final CPointer p, double x, double y) throws FlNativeException;
	
	public void setLocation(double x, double y) {
		doSetLocation( this.nativePointer, x, y);
	}
}
