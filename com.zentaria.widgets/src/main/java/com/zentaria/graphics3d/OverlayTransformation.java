/*
 * Wraps a native transformation overlay whose handles are addressed by index. The constructor
 * creates the native object behind the inherited pointer d. Later calls either read a handle's
 * position into a three-element buffer or switch a handle's marked state on or off.
 */
package com.zentaria.graphics3d;

import com.zentaria.graphics.Coordinates;
import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;

public class OverlayTransformation extends OverlayObject {
	
	public OverlayTransformation() {
		createNative(d);
	}
	
	public Coordinates.Point3 getHandlePosition(int i) {
		// The native call fills w with x, y and z in that order, and these are copied into a new
		// Point3.
		double[] w = new double[3];
		getHandlePosition(d, i, w);
		return new Coordinates.Point3(w[0], w[1], w[2]);
	}
	
	public Coordinates.Point3 getOppositeHandlePosition(int i) {
		// Handles are indexed 0..7; the opposite one is four steps away
		i = i + 4;
		// Indices past 7 wrap around. For example, i = 6 gives 10, which becomes 2, while i = 1
		// gives 5 and stays unchanged.
		if (i > 7) {
			i = i - 8;
		}
		double[] w = new double[3];
		getHandlePosition(d, i, w);
		return new Coordinates.Point3(w[0], w[1], w[2]);
	}
	
	public void setHandleMarked(int i, boolean pressed) {
		markHandle(d, i, pressed);
	}
	
	private native void createNative(CPointer d) throws FlNativeException;
	
	private native void getHandlePosition(CPointer d, int i, double[] out) throws FlNativeException;
	
	private native void markHandle(CPointer d, int i, boolean pressed) throws FlNativeException;
}
