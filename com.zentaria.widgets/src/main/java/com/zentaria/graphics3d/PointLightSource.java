package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;

/**
 * A point light source represents a single light in a 3D scene.
 */
public class PointLightSource extends LightSource {

	/**
	 * Constructor (package access). Create a new light.
	 * 
	 * @param sl The parent scene light
	 * @param lightid The light source identifier
	 */
	PointLightSource(SceneLight sl, int lightid) {
		// The light is attached to an existing native scene light by identifier rather than being
		// created.
		connectNative(d, sl.getCPointer(), lightid);
	}
	
	/**
	 * Set the position of the point light source.
	 * 
	 * @param directional Whether the light is directional or positional
	 * @param pos The position 
	 */
	public void setPosition(boolean directional, Position pos) {
		// Position stores floats, and the native setter takes floats, so no precision is lost.
		setPosition(d, directional, pos.getX(), pos.getY(), pos.getZ());
	}
	
	/**
	 * Get the position of the point light source, if set.
	 * 
	 * @return The position
	 */
	public Position getPosition() {
		float[] w = new float[3];
		// The native call returns false when no position is set; the caller then gets (0,0,0),
		// which looks the same as a real origin.
		if (getPosition(d, w)) {
			return new Position(w[0], w[1], w[2]);
		}
		else {
			return new Position();
		}
	}

	private native void connectNative(CPointer d, CPointer plCPointer, int lightid) throws FlNativeException;
	
	private native void setPosition(CPointer d, boolean directional, float x, float y, float z) throws FlNativeException;
	
	private native boolean getPosition(CPointer d, float[] w) throws FlNativeException;
}
