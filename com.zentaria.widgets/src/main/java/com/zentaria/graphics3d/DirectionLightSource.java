package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;

public class DirectionLightSource extends LightSource {

	/**
	 * Attaches to light number num of the given scene light. It does not create a separate light.
	 */
	DirectionLightSource(SceneLight light, int num) {
		super();		
		connectNative(d, light.getCPointer(), num);
	}

	/**
	 * sets the direction that the light is coming from.
	 * 
	 * @param fromViewPoint -
	 *            set this to true for the camera direction.
	 */
	public void setFromDirection(boolean fromViewPoint, Direction dir) {
		setFromDirection(d, fromViewPoint, dir.x, dir.y, dir.z);
	}

	/**
	 * Get the direction that the light is coming from.
	 * 
	 * @return the direction from the light, or a default direction if none
	 *         is available.
	 */
	public Direction getFromDirection() {
		// The native call fills the array with x, y and z; the values are used only when it
		// returns true.
		float pos[] = new float[3];
		if (getFromDirection(d, pos))
			return new Direction(pos[0], pos[1], pos[2]);
		else
			return new Direction();
	}

	private native void connectNative(CPointer lightObject,
			CPointer sceneLightPtr, int num) throws FlNativeException;

	private native void setFromDirection(CPointer lightObject,
			boolean fromViewPoint, float x, float y, float z) throws FlNativeException;

	private native boolean getFromDirection(CPointer lightObject, float pos[]) throws FlNativeException;

}
