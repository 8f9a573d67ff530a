package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativejni.FlNativeObject;

/**
 * Light settings.
 */
public class SceneSettingsLight extends FlNativeObject {

    /**
     * Package-private; created through SceneSettings.getLight, which connects each new instance to
     * the parent's native settings.
     */
    SceneSettingsLight(SceneSettings parent) {
        connectNative(d, parent.getCPointer());
    }

    /**
     * Whether to use lighting when rendering 3D data sets.
     * 
     * @param useLight If <TT>true</TT>, a light source will light the objects.
     */
    public void setUseLight(boolean useLight) {
        setUseLight(d, useLight);
    }

    /**
     * Returns the value set by {@link #setUseLight(boolean)}.
     */
    public boolean isLightUsed() {
        return isLightUsed(d);
    }

    /**
     * Specifies whether to use "Global ambient" light as a part of the
     * light settings.
     */
    public void setGlobalAmbientLight(boolean globalAmbientLight) {
        setGlobalAmbientLight(d, globalAmbientLight);
    }

    /**
     * Returns the value set by {@link #setGlobalAmbientLight(boolean)}.
     */
    public boolean isGlobalAmbientLight() {
        return isGlobalAmbientLight(d);
    }

    /**
     * Specifies whether to use ambient light. 
     */
    public void setAmbientLight(boolean ambientLight) {
        setAmbientLight(d, ambientLight);
    }

    /**
     * Returns the value set by {@link #setAmbientLight(boolean)}.
     */
    public boolean isAmbientLight() {
        return isAmbientLight(d);
    }

    /**
     * Specifies whether to use diffuse light. 
     */
    public void setDiffuseLight(boolean diffuseLight) {
        setDiffuseLight(d, diffuseLight);
    }

    /**
     * Returns the value set by {@link #setDiffuseLight(boolean)}.
     */
    public boolean isDiffuseLight() {
        return isDiffuseLight(d);
    }

    /**
     * Specifies whether to use specular light. 
     */
    public void setSpecularLight(boolean specularLight) {
        setSpecularLight(d, specularLight);
    }

    /**
     * Returns the value set by {@link #setSpecularLight(boolean)}.
     */
    public boolean isSpecularLight() {
        return isSpecularLight(d);
    }

    /**
     * Specifies whether to render light markers.
     */
    public void setRenderLightMarkers(boolean renderLightMarkers) {
        setRenderLightMarkers(d, renderLightMarkers);
    }

    /**
     * Frees this object's own pointer field, not the argument handed in by the base class.
     */
    @Override
    protected void cleanupPointer(CPointer pointer) throws FlNativeException {
        cleanupNative(d);
    }

    private native void connectNative(CPointer objectPointer, CPointer parent)
            throws FlNativeException;

    private native void setUseLight(CPointer objectPointer, boolean b)
            throws FlNativeException;

    private native boolean isLightUsed(CPointer objectPointer)
            throws FlNativeException;

    private native void setGlobalAmbientLight(CPointer objectPointer, boolean b)
            throws FlNativeException;

    private native boolean isGlobalAmbientLight(CPointer objectPointer)
            throws FlNativeException;

    private native void setAmbientLight(CPointer objectPointer, boolean b)
            throws FlNativeException;

    private native boolean isAmbientLight(CPointer objectPointer)
            throws FlNativeException;

    private native void setDiffuseLight(CPointer objectPointer, boolean b)
            throws FlNativeException;

    private native boolean isDiffuseLight(CPointer objectPointer)
            throws FlNativeException;

    private native void setSpecularLight(CPointer objectPointer, boolean b)
            throws FlNativeException;

    private native boolean isSpecularLight(CPointer objectPointer)
            throws FlNativeException;

    private native void cleanupNative(CPointer objectPointer)
            throws FlNativeException;

    private native void setRenderLightMarkers(CPointer objectPointer, boolean b)
            throws FlNativeException;

}
