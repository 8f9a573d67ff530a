/*
 * Wraps a native interactive plot, passing point sets, line points and a solid fraction straight
 * to native code.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;

public class SceneGraphPlotInteractive extends SceneGraphPlot {

	/**
	 * This counter is shared and incremented before each use, so the first instance gets
	 * 1000100001, the second 1000100002, and so on.
	 */
	private static int plotCounter = 1000100000;

	/**
	 * Point arrays are forwarded as given, with no Java-side check of their shape.
	 */
	private native void setPoints(CPointer pointer, double v[][]) throws FlNativeException;

	private native void setLinePoints(CPointer pointer, double[][] v) throws FlNativeException;

	private native void setSolidFraction(CPointer pointer, double fraction) throws FlNativeException;

	private native void createNative(CPointer pointer, int index) throws FlNativeException;

	private native void clear(CPointer pointer) throws FlNativeException;
	
	public SceneGraphPlotInteractive() {
		plotCounter++;
		createNative(cPointer, plotCounter);
	}

	public void clear() {
		clear(cPointer);
	}

	public void setPoints(double[][] v) {
		setPoints(cPointer, v);
	}

	public void setLinePoints(double[][] v) {
		setLinePoints(cPointer, v);
	}

	public void setSolidFraction(double fraction) {
		setSolidFraction(cPointer, fraction);
	}

}
