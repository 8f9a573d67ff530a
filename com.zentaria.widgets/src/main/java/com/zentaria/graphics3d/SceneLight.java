/*
 * Gives Java access to a scene's native lighting. The constructor links a native object to the
 * scene's pointer, and the intensity methods pass values straight through. Light sources live on
 * the native side and are known to Java only by the integer tags that the create methods return.
 * Those tags feed the exists, type, remove and lookup methods, and getLightSource turns a tag into
 * a typed wrapper that shares this object.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativejni.FlNativeObject;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.CsColor;

public class SceneLight extends FlNativeObject {

    /**
     * Package-private, so instances come only from code in this package, linked to the given
     * scene's native pointer.
     */
    SceneLight(Scene s) {
        connectNative(d, s.getCPointer());
    }

    // Intensity methods.
    
    public void setGlobalAmbientColor(CsColor c) {
        // The color crosses to native code as a single int from getRGB, and the matching getter
        // rebuilds a CsColor from such an int.
        setGlobalAmbientColor(d, c.getRGB());
    }
    
    public void setAmbientIntensity(float Intensity) {
        setAmbientIntensity(d, Intensity);
    }
    
    public CsColor getGlobalAmbientColor() {
        return new CsColor(getGlobalAmbientColor(d));
    }
    
    public float getAmbientIntensity() {
        return getAmbientIntensity(d);
    }
    
    public void setTotalLightSourceIntensity(float Intensity) {
        setTotalLightSourceIntensity(d, Intensity);
    }
    
    public float getTotalLightSourceIntensity() {
        return getTotalLightSourceIntensity(d);
    }

    // Light source methods.
    
    public int createDirectionLight() {
        // Returns the integer tag by which the later tag-based methods, such as getLightSource and
        // removeLightSource, address this light.
        return createDirectionLight(d);
    }
    
    public int createPointLight() {
        return createPointLight(d);
    }
    
    public int createSpotLight() {
        return createSpotLight(d);
    }
    
    public boolean lightSourceExists(int lightTag) {
        return lightSourceExists(d, lightTag);
    }
    
    public int getLightSourceType(int lightTag) {
        return getLightSourceType(d, lightTag);
    }
    
    public boolean removeLightSource(int lightTag) {
        return removeLightSource(d, lightTag);
    }
    
    public void removeAllLightSources() {
        removeAllLightSources(d);
    }
    
    public LightSource getLightSource(int lightTag) {
        // Asks the native side for the tag's type code and wraps it: 1 gives a direction light, 2
        // a point light and 3 a spot light. Any other code throws FlException, and each call
        // builds a new wrapper.
        switch (getLightSourceType(lightTag)) {
        case 1:
            return new DirectionLightSource(this, lightTag);
        case 2:
            return new PointLightSource(this, lightTag);
        case 3:
            return new SpotLightSource(this, lightTag);
        default:
            throw new FlException("Internal_graphics_error");
        }
    }
    
    protected void cleanupPointer(CPointer pointer) throws FlNativeException {
        // Frees the native object behind the pointer given here.
        cleanupNative(pointer);
    }
    
    // Native methods.

    /** Connects the native object. */
    private native void connectNative(CPointer d, CPointer p)
    throws FlNativeException;
        
    // Intensity methods.
    private native void setGlobalAmbientColor(CPointer d, int color)
    throws FlNativeException;
    
    private native void setAmbientIntensity(CPointer d, float i) 
    throws FlNativeException;
    
    private native int getGlobalAmbientColor(CPointer d) 
    throws FlNativeException;
    
    private native float getAmbientIntensity(CPointer d) 
    throws FlNativeException;
    
    private native void setTotalLightSourceIntensity(CPointer d, float i) 
    throws FlNativeException;
    
    private native float getTotalLightSourceIntensity(CPointer d) 
    throws FlNativeException;

    // Light source methods.
    private native int createDirectionLight(CPointer d)
    throws FlNativeException;
    
    private native int createPointLight(CPointer d)
    throws FlNativeException;
    
    private native int createSpotLight(CPointer d)
    throws FlNativeException;
    
    private native boolean lightSourceExists(CPointer d, int lightTag)
    throws FlNativeException;
    
    private native int getLightSourceType(CPointer d, int lightTag)
    throws FlNativeException;
    
    private native boolean removeLightSource(CPointer d, int lightTag)
    throws FlNativeException;
    
    public native void removeAllLightSources(CPointer d)
    throws FlNativeException;

    // Cleanup method.
    private native void cleanupNative(CPointer p)
    throws FlNativeException;

}
