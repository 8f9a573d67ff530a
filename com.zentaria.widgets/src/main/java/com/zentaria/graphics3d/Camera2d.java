/*
 * Wraps a native 2D camera that controls the visible data range, axis-to-view scaling, the mode
 * selected by setDim and polar radius limits. A Camera2d either creates its own native camera
 * (public constructor) or attaches to one reached through canvas settings (package-private
 * constructor); both fill the inherited handle d that every later call passes on. Getters read
 * live native state on each call rather than caching it. releaseNative frees the handle through
 * cleanupNative.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativejni.FlNativeObject;

public class Camera2d extends FlNativeObject implements ICamera
{
	public Camera2d()
	{
		createNative(d);
	}
	Camera2d(Canvas3dSettings c3d)
	{
		connectNative(d,c3d.getCPointer());
	}
  protected void releaseNative(CPointer d) throws FlNativeException
	{
		cleanupNative(d);
	}

	public void zoomCenter(float factor)
	{
		zoomCenter(d,factor);
	}

	/**
	 * resizeBehaviour.value() is evaluated even when overrideResizeBehaviour is false, so a null
	 * behaviour always throws NullPointerException.
	 */
	public void setOverrideResizeBehaviour(boolean overrideResizeBehaviour, Canvas3dGlobalSettings.ResizeBehaviour resizeBehaviour)
	{
		setOverrideResizeBehaviour(d, overrideResizeBehaviour, resizeBehaviour.value());
	}

	public void setPreserveAspectRatio(boolean preserveAspectRatio)
	{
		setPreserveAspectRatio(d,preserveAspectRatio);
	}
	public boolean isPreserveAspectRatio()
	{
		return isPreserveAspectRatio(d);
	}

	/**
	 * The strict overload goes to a separate native entry, setViewLimitsWithPreserve; both
	 * overloads return the native boolean unchanged.
	 */
	public boolean setViewLimits(float minX, float maxX, float minY, float maxY,boolean strict)
	{
		return setViewLimitsWithPreserve(d,minX, maxX,minY,maxY,strict);
	}

	public boolean setViewLimits(float minX, float maxX, float minY, float maxY)
	{
		return setViewLimits(d,minX, maxX,minY,maxY);
	}
	public boolean setViewLimitsX(float minX, float maxX)
	{
		return  setViewLimitsX(d,minX, maxX);
	}
	public boolean setViewLimitsY(float minY, float maxY)
	{
		return  setViewLimitsY(d,minY, maxY);
	}
	/**
	 * Returns whatever float array the native side builds; this wrapper neither copies nor checks
	 * its length.
	 */
	public float[] getViewLimits()
	{
		return 	getViewLimits(d);
	}
	/**
	 * Set axis/view scale explicitly, after resetting the current scales.
	 * 
	 * @param axisViewScaleX scale for x-axis.
	 * @param axisViewScaleY scale for y-axis.
	 * @see #setAxisViewScalesAuto()
	 */
	public void setAxisViewScales(float axisViewScaleX, float axisViewScaleY)
	{
		resetAxisViewScales(d);
		setAxisViewScales(d, axisViewScaleX, axisViewScaleY);
	}
	/**
	 * Set axis/view scale to be computed automatically.
	 */
	public void setAxisViewScalesAuto()
	{
		setAxisViewScalesAuto(d);
	}
	/**
	 * Clears the scales only; unlike setAxisViewScales it sets no new values afterwards.
	 */
	public void resetAxisViewScales()
	{
		resetAxisViewScales(d);
	}
	public float getAxisViewScaleX()
	{
		return getAxisViewScaleX(d);
	}
	public float getAxisViewScaleY()
	{
		return getAxisViewScaleY(d);
	}

	/**
	 * Collapses dim into three modes: 0 gives 0, 1 gives 1, and any other value, e.g. 3 or -1,
	 * gives 2.
	 */
	public void setDim(int dim)
	{
		if(dim==0)
			setUseMode(d,0);
		else if(dim==1)
			setUseMode(d,1);
		else
			setUseMode(d,2);
	}

	public void setPolarLimits(float minRadius, float maxRadius)
	{
		setPolarLimits(d,minRadius,maxRadius);
	}

	/**
	 * Result is the negation of the native auto-scale flag, so it is true exactly when the native
	 * side reports non-automatic axis view scales.
	 */
	public boolean getAxisEqual()
	{
		return !getAxisViewScalesAuto(d);
	}

	private native  void createNative(CPointer d) throws FlNativeException;
	private native  void connectNative(CPointer d,CPointer c3d) throws FlNativeException;
	private native  void cleanupNative(CPointer d) throws FlNativeException;
	private native  void zoomCenter(CPointer d, float factor) throws FlNativeException;
	private native void setOverrideResizeBehaviour(CPointer d, boolean overrideResizeBehaviour, int resizeBehaviour) throws FlNativeException;
	private native void setPreserveAspectRatio(CPointer d, boolean preserveAspectRatio) throws FlNativeException;
	private native boolean isPreserveAspectRatio(CPointer d) throws FlNativeException;

	private native boolean setViewLimitsWithPreserve(CPointer d,float minX, float maxX, float minY, float maxY, boolean strict) throws FlNativeException;
	private native boolean setViewLimits(CPointer d,float minX, float maxX, float minY, float maxY) throws FlNativeException;
	private native boolean setViewLimitsX(CPointer d,float minX, float maxX) throws FlNativeException;
	private native boolean setViewLimitsY(CPointer d,float minY, float maxY) throws FlNativeException;
	private native float[] getViewLimits(CPointer d) throws FlNativeException;
	private native void setAxisViewScales(CPointer d,float axisViewScaleX, float axisViewScaleY) throws FlNativeException;
	private native void setAxisViewScalesAuto(CPointer d) throws FlNativeException;
	private native boolean getAxisViewScalesAuto(CPointer d)throws FlNativeException;
	private native void resetAxisViewScales(CPointer d) throws FlNativeException;
	private native float getAxisViewScaleX(CPointer d) throws FlNativeException;
	private native float getAxisViewScaleY(CPointer d) throws FlNativeException;

	private native void setUseMode(CPointer d,int mode) throws FlNativeException;
	private native void setPolarLimits(CPointer d,float minRadius, float maxRadius) throws FlNativeException;
}
