package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativejni.FlNativeObject;

public class SceneSettings extends FlNativeObject {
    
    /**
     * If the graphics library cannot be loaded, the object is left unconnected and later native
     * calls have no native peer behind them.
     */
    protected SceneSettings(CPointer pointer) {
        // Only connect when the graphics library is available.
        if (Canvas3dNativeUtil.ensureGraphicsLibIsLoaded()) {
            connectNative(d, pointer);
        }
    }
    
    /**
     * The light settings.
     */
    public SceneSettingsLight getLight() {
        // Returns a new wrapper each call, connected to this settings object's native pointer.
        return new SceneSettingsLight(this);
    }

    /**
     * Sets whether to show text that labels scene graph object, for example
     * next to 3D text cursors.
     */
    public void setShowLabels(boolean showLabels) {
        setShowLabels(d, showLabels);
    }

    /**
     * Returns whether to show text that labels scene graph object, for example
     * next to 3D text cursors.
     */
    public boolean isLabelsShown() {
        return isLabelsShown(d);
    }

    /**
     * Specifies whether to show physics markers, such as coordinates system
     * arrows.
     */
    public void setShowPhysicsMarkers(boolean showPhysicsMarkers) {
        setShowPhysicsMarkers(d, showPhysicsMarkers);
    }
    
    /** Returns the value set by 
     * {@link #setShowPhysicsMarkers(boolean)}.
     */
    public boolean isPhysicsMarkersShown() {
        return isPhysicsMarkersShown(d);
    }

    /**
     * Specifies whether to show direction arrows for line objects.
     */
    public void setShowLineDirections(boolean showLineDirections) {
        setShowLineDirections(d, showLineDirections);
    }

    /** 
     * Returns the value set by
     * {@link #setShowLineDirections(boolean)}.
     */
    public boolean isLineDirectionsShown() {
        return isLineDirectionsShown(d);
    }

    /**
     * Specifies whether to show legends.
     */
    public void setShowLegends(boolean showLegends) {
        setShowLegends(d, showLegends);
    }

    /**
     * Returns the value set by {@link #setShowLegends(boolean)}.
     */
    public boolean isLegendsShown() {
        return isLegendsShown(d);
    }

    /**
     * Specifies whether to show minima/maxima information for data sets.
     */
    public void setShowMinMax(boolean showMinMax) {
        setShowMinMax(d, showMinMax);
    }

    /**
     * Returns the value set by {@link #setShowMinMax(boolean)}.
     */
    public boolean isMinMaxShown() {
        return isMinMaxShown(d);
    }

    /**
     * Specifies whether to show title text for plot groups and plots, or not.
     */
    public void setShowTitle(boolean showTitle) {
        setShowTitle(d, showTitle);
    }

    /**
     * Returns the value set by {@link #setShowTitle(boolean)}.
     */
    public boolean isTitleShown() {
        return isTitleShown(d);
    }

    /**
     * Specifies the global opacity setting.
     */
    public void setGlobalOpacity(float globalOpacity) {
        setGlobalOpacity(d, globalOpacity);
    }

    /**
     * Returns <TT>false</TT> if global object opacity is activated.
     */
    public boolean isGlobalOpaque() {
        // A false result means global opacity is active; a true result pairs with getGlobalOpacity
        // returning 1.0.
        return isGlobalOpaque(d);
    }

    /**
     * Returns the global object opacity. Returns <TT>1.0</TT> for opaque
     * objects.
     */
    public float getGlobalOpacity() {
        return getGlobalOpacity(d);
    }

    /**
     * The text item is sent as its int value, so each font setting applies to the titles or the
     * labels alone.
     */
    public void setFont(TextItem textItem, String name, int size) {
        setFont(d, textItem.value(), name, size);
    }

    public String getFontName(TextItem textItem) {
        return getFontName(d, textItem.value());
    }

    public int getFontSize(TextItem textItem) {
        return getFontSize(d, textItem.value());
    }

    /**
     * Types of texts that can have specific fonts.
     */
    public enum TextItem {
        /**
         * These ints are the keys the native font calls expect; reordering or renumbering the
         * constants changes which text item is addressed.
         */
        Title(0),
        Labels(1);
        
        public int value() {
            return value;
        }
        
        private TextItem(int value) {
            this.value = value;
        }
        
        private final int value;
    }

    
    protected native void connectNative(CPointer objectPointer, 
            CPointer parent) throws FlNativeException;
    
    /**
     * Frees this object's own pointer field, not the argument handed in by the base class.
     */
    protected void cleanupPointer(CPointer pointer) throws FlNativeException {
        cleanupNative(d);
    }
    
    private native void cleanupNative(CPointer objectPointer) 
        throws FlNativeException;
    
    private native void setShowLabels(CPointer objectPointer, boolean b)
        throws FlNativeException;
    
    private native boolean isLabelsShown(CPointer objectPointer)
        throws FlNativeException;
    
    private native void setShowPhysicsMarkers(CPointer objectPointer, boolean b)
        throws FlNativeException;
    
    private native boolean isPhysicsMarkersShown(CPointer objectPointer)
        throws FlNativeException;
    
    private native void setShowLineDirections(CPointer objectPointer, boolean b)
        throws FlNativeException;
    
    private native boolean isLineDirectionsShown(CPointer objectPointer)
        throws FlNativeException;
    
    private native void setShowLegends(CPointer objectPointer, boolean b)
        throws FlNativeException;
    
    private native boolean isLegendsShown(CPointer objectPointer)
        throws FlNativeException;
    
    private native void setShowMinMax(CPointer objectPointer, boolean b)
        throws FlNativeException;
    
    private native boolean isMinMaxShown(CPointer objectPointer)
        throws FlNativeException;
    
    private native void setShowTitle(CPointer objectPointer, boolean b)
        throws FlNativeException;
    
    private native boolean isTitleShown(CPointer objectPointer)
        throws FlNativeException;
    
    private native void setGlobalOpacity(CPointer objectPointer, float opacity)
        throws FlNativeException;
    
    private native boolean isGlobalOpaque(CPointer objectPointer)
        throws FlNativeException;
    
    private native float getGlobalOpacity(CPointer objectPointer)
        throws FlNativeException;
    
    private native void setFont(CPointer objectPointer, int textItem, String name, int size)
        throws FlNativeException;
    
    private native String getFontName(CPointer objectPointer, int textItem)
        throws FlNativeException;
    
    private native int getFontSize(CPointer objectPointer, int textItem)
        throws FlNativeException;

}
