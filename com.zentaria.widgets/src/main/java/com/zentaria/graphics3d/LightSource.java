/*
 * Abstract Java side of a native scene light. Every public method forwards to a private native
 * counterpart through the inherited nativePointer handle. Colors cross as packed ints, built with
 * CsColor.getRGB() going in and rebuilt as a new CsColor coming out. Locking to a camera hands
 * native code both this light's handle and the camera's handle. The class declares no constructor
 * and no create routine of its own.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativejni.FlNativeObject;
import com.zentaria.util.methods.CsColor;

/**
 * A light source in a 3D scene.
 * 
 */
public abstract class LightSource extends FlNativeObject {
	/**
	 * Light type codes 1 to 3 exposed as plain ints. Nothing in this class checks getType results
	 * or inputs against them.
	 */
	public static final int DirectionLight = 1;
	public static final int PointLight = 2;
	public static final int SpotLight = 3;

	private native int getType(final CPointer p) throws FlNativeException;
	private native int getId(final CPointer p) throws FlNativeException;
	private native void setActive(final CPointer p, final boolean active) throws FlNativeException;
	private native void setName(final CPointer p, final String name) throws FlNativeException;
	private native void setColor(final CPointer p, final int color) throws FlNativeException;
	private native void setAmbientIntensity(final CPointer p, final float intensity) throws FlNativeException;
	private native void setIntensity(final CPointer p, final float intensity) throws FlNativeException;
	private native void setSpecularIntensity(final CPointer p, final float intensity) throws FlNativeException;
	private native boolean isActive(final CPointer p) throws FlNativeException;
	private native String getName(final CPointer p) throws FlNativeException;
	private native boolean isLockedToCamera(final CPointer p) throws FlNativeException;
	private native int getColor(final CPointer p) throws FlNativeException;
	private native float getAmbientIntensity(final CPointer p) throws FlNativeException;
	private native float getIntensity(final CPointer p) throws FlNativeException;
	private native float getSpecularIntensity(final CPointer p) throws FlNativeException;
	private native void lockToCamera(final CPointer p, final CPointer p_camera) throws FlNativeException;
	private native void releaseFromCamera(final CPointer p, final CPointer p_camera) throws FlNativeException;
	private native void cleanupNative(final CPointer p) throws FlNativeException;
	private native void setSelected(final CPointer p, final boolean selected) throws FlNativeException;
	private native void setMarkerVisibility(final CPointer p, final boolean visible) throws FlNativeException;

	public int getType() {
		return this.getType( this.nativePointer);
	}

	public int getId() {
		return this.getId( this.nativePointer);
	}

	public void setActive(final boolean active) {
		this.setActive( this.nativePointer, active);
	}

	public void setName(final String name) {
		this.setName( this.nativePointer, name);
	}

	/**
	 * A null color throws NullPointerException at getRGB() before any native call is made.
	 */
	public void setColor(final CsColor color) {
		this.setColor( this.nativePointer, color.getRGB());
	}

	/**
	 * Intensity values are not range-checked in Java; any float, including negative ones, is
	 * forwarded as given.
	 */
	public void setAmbientIntensity(final float intensity) {
		this.setAmbientIntensity( this.nativePointer, intensity);
	}

	public void setIntensity(final float intensity) {
		this.setIntensity( this.nativePointer, intensity);
	}

	public void setSpecularIntensity(final float intensity) {
		this.setSpecularIntensity( this.nativePointer, intensity);
	}

	public boolean isActive() {
		return this.isActive( this.nativePointer);
	}

	public String getName() {
		return this.getName( this.nativePointer);
	}

	public boolean isLockedToCamera() {
		return this.isLockedToCamera( this.nativePointer);
	}

	/**
	 * Each call builds a fresh CsColor from the packed int. Changing the returned object does not
	 * change the light; call setColor to apply a change.
	 */
	public CsColor getColor() {
		return new CsColor( this.getColor( this.nativePointer));
	}

	public float getAmbientIntensity() {
		return this.getAmbientIntensity( this.nativePointer);
	}

	public float getIntensity() {
		return this.getIntensity( this.nativePointer);
	}

	public float getSpecularIntensity() {
		return this.getSpecularIntensity( this.nativePointer);
	}

	/**
	 * Passes the camera's own native handle with this light's handle. A null camera fails at
	 * getCPointer() before the native call.
	 */
	public void lockToCamera(Camera3d camera1) {
		this.lockToCamera( this.nativePointer, camera1.getCPointer());
	}

	/**
	 * Needs a camera handle just like lockToCamera, so pass the camera this light was locked to.
	 */
	public void releaseFromCamera(Camera3d camera1) {
		this.releaseFromCamera( this.nativePointer, camera1.getCPointer());
	}

	public void setSelected(boolean selected) {
	        setSelected( this.nativePointer, selected);
	}

	@Override
	protected void cleanup(CPointer p) throws FlNativeException {
	        this.cleanupNative( p);
	}

	/**
	 * The public name differs from the native routine it calls, which is setMarkerVisibility.
	 */
	public void setShowMarker(boolean showMarker) {
	        this .setMarkerVisibility(this.nativePointer, showMarker);
            }
}
