package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;

import java.io.File;

/**
 * A ball and box scene graph object.
 */
public class SceneGraphBallBox extends SceneGraphObject {

	/**
	 * Shared counter starting at a large base, likely to keep these IDs apart from others; it is
	 * not synchronised, so concurrent construction can produce duplicate IDs.
	 */
	private static int nextChildId = 1100000000;
	private int childId;
	
	/**
	 * Default constructor
	 */
	public SceneGraphBallBox() {
		createNative(d);
		// The counter is incremented before use, so the first object gets 1100000001.
		++nextChildId;
		// Overflow is not checked; the counter wraps after about a billion objects.
		childId = nextChildId;
	}

	@Override
	public int getChildId() {
		return childId;
	}

	/**
	 * Returning false signals that no file is read.
	 */
	@Override
	public boolean readFile(File file) {
		// Nothing is read from file for this kind of object
		return false;
	}

	/**
	 * Clear this object.
	 */
	public void clear() {
		clear(d);
	}

	/**
	 * Set the parameters of a ball.
	 * 
	 * @param position The ball position
	 * @param radius The ball radius
	 */
	public void setBall(double[] position, double radius) {
		// The array is passed on with no check of its length.
		setBall(d, position, radius);
	}

	/**
	 * Set the parameters of a box.
	 * 
	 * @param p0 The box corner 0
	 * @param p1 The box corner 1
	 */
	public void setBox(double[] p0, double[] p1) {
		setBox(d, p0, p1);
	}
	
	private native void createNative(CPointer d) throws FlNativeException;
	
	private native void clear(CPointer d) throws FlNativeException;

	private native void setBall(CPointer d, double[] wC, double r) throws FlNativeException;

	private native void setBox(CPointer d, double[] p0, double p1[]) throws FlNativeException;
	
}
