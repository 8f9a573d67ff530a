/*
 * Controls one spot light inside a scene's native lighting, addressed by the tag given at
 * construction. Position, aim direction and spread angle are set and read through native calls.
 * Angles cross to native code in radians, and the getters pass a three-float array that the native
 * call reports as filled or not.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;

public class SpotLightSource extends LightSource {
    
    SpotLightSource(SceneLight p, int lightTag) {
        connectNative(d, p.getCPointer(), lightTag);
    }

    public void setPosition(boolean absolute, Position position) {
        setPosition(d, absolute, position.x, position.y, position.z);
    }

    public void setAtDirection(Direction direction) {
        setAtDirection(d, direction.x, direction.y, direction.z);
    }

    public void setSpreadAngle(float spreadAngle) {
        setSpreadAngle(d, spreadAngle);
    }

    /**
     * Sets the spread angle in degrees.
     */
    public void setSpreadAngleDeg(float degrees) {
        // Converts degrees to radians before the native call: for example, 90 degrees times pi/180
        // gives about 1.5708.
        setSpreadAngle(d, degrees * ((float) Math.PI / 180f));
    }

    public Position getPosition() {
        float[] res = new float[3];
        // On a false result the array is ignored and a default-constructed Position is returned.
        // getAtDirection does the same with Direction.
        if (getPosition(d, res)) {
            return new Position(res[0], res[1], res[2]);
        } else {
            return new Position();
        }
    }

    public Direction getAtDirection() {
        float[] res = new float[3];
        if (getAtDirection(d, res)) {
            return new Direction(res[0], res[1], res[2]);
        } else {
            return new Direction();
        }
    }

    /**
     * Returns the spread angle in radians.
     */
    public float getSpreadAngle() {
        return getSpreadAngle(d);
    }

    private native void connectNative(CPointer d, CPointer p, int lightTag)
            throws FlNativeException;

    private native void setPosition(CPointer d, boolean absoluteCoordinates,
            float x, float y, float z) throws FlNativeException;
    
    private native void setAtDirection(CPointer d, float x, float y, float z)
            throws FlNativeException;
    
    private native void setSpreadAngle(CPointer d, float angle)
            throws FlNativeException;
    
    private native boolean getPosition(CPointer d, float[] xyz)
            throws FlNativeException;
    
    private native boolean getAtDirection(CPointer d, float[] xyz)
            throws FlNativeException;
    
    private native float getSpreadAngle(CPointer d)
            throws FlNativeException;

}
