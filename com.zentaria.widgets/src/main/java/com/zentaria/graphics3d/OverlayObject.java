/*
 * Base class for shapes drawn on an Overlay. Each public method forwards to a native setter
 * through the inherited nativePointer handle. Colors go across as four separate ints for red,
 * green, blue and alpha. Transform calls come in pairs, set* and add*, that share one native
 * routine and differ only in the replace flag. getId reads the pick id held in native code.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativejni.FlNativeObject;
import com.zentaria.util.methods.CsColor;

/**
 * Object drawn on Overlay in viewport.
 * 
 */
public class OverlayObject extends FlNativeObject{

	@Override
	protected void cleanup(CPointer p) throws FlNativeException {
		this.cleanupNative( p);
	}

	public void setFilled(boolean filled){
	    setFilled( this.nativePointer, filled);
	}
	
	public void setIsOutlined(boolean outlined){
	    setIsOutlined( this.nativePointer, outlined);
	}

	public void setUseColor(boolean useColor){
	    setUseColor( this.nativePointer, useColor);
	}
	
    /**
     * Fill is set first and then setOutlineColor is called through dynamic dispatch, so a subclass
     * override, such as the curve's marking color, also runs.
     */
    public void setColor(CsColor c) {
    	this.setFillColor(c);
        this.setOutlineColor(c);
    }
    
    public void setOutlineColor(CsColor c) {
        // The native routine is spelled setOulineColor and is called by that name.
        setOulineColor( this.nativePointer, c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha());
    }
	
    public void setFillColor(CsColor c) {
        setFillColor( this.nativePointer, c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha());
    }
	
	public void setLineSize(float size){
	    setLineSize( this.nativePointer, size);
	}
	
	/**
	 * Reads the pick id from native code. Overlay uses this value as the map key when removing the
	 * object.
	 */
	public int getId(){
	    return getObjectPickID( this.nativePointer);
	}
	
    /**
     * Passes replace=true, while addScale passes false to the same native routine. How the values
     * combine is decided natively.
     */
    public void setScale(float x, float y, float z) {
        setScale( this.nativePointer, x, y, z, true);
    }

    public void addScale(float x, float y, float z) {
        setScale( this .nativePointer, x, y, z, false);
    }
    
    public void setTranslation(float dx, float dy, float dz) {
        setTranslation( this .nativePointer, dx, dy, dz, true);
    }

    public void addTranslation(float dx, float dy, float dz) {
        setTranslation( this .nativePointer, dx, dy, dz, false);
    }
    
    /**
     * An angle a plus three components are forwarded unchanged, with replace=true; addRotation
     * sends replace=false.
     */
    public void setRotation(float a, float x, float y, float z) {
        setRotation( this .nativePointer, a, x, y, z, true);
    }

    public void addRotation(float a, float x, float y, float z) {
        setRotation( this .nativePointer, a, x, y, z, false);
    }
	
	private native void cleanupNative(final CPointer p) throws FlNativeException;
	private native void setFilled(final CPointer p, boolean flag) throws FlNativeException;
	private native void setIsOutlined(final CPointer p, boolean flag) throws FlNativeException;
	private native void setUseColor(final CPointer p, boolean flag) throws FlNativeException;
	private native void setOulineColor(final CPointer p, int red, int green, int blue, int alpha) throws FlNativeException;
	private native void setFillColor(final CPointer p, int red, int green, int blue, int alpha) throws FlNativeException;
	private native void setLineSize(final CPointer p, float size) throws FlNativeException;
	private native void setScale(final CPointer p, float x, float y, float z, boolean replace) throws FlNativeException;
	private native void setTranslation(final CPointer p, float dx, float dy, float dz, boolean replace) throws FlNativeException;
	private native void setRotation(final CPointer p, float a, float x, float y, float z, boolean replace) throws FlNativeException;
	private native int getObjectPickID(final CPointer p) throws FlNativeException;
}
