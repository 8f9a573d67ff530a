/*
 * Wraps a native 3D camera, exposing its eye position, look-at and up directions, field of view,
 * orthographic size, view offset, viewing scale, rotation point, projection type and per-axis view
 * scales. As with Camera2d, the public constructor creates a native camera while the
 * package-private one attaches to the camera in given canvas settings; either way the inherited
 * handle d feeds every native call. Vector values cross the boundary one component at a time:
 * setters split Position and Direction into floats, and getters rebuild new objects from three
 * separate native reads. CameraData relies on these getters and setters to copy and restore a
 * view.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativejni.FlNativeObject;

public class Camera3d extends FlNativeObject implements ICamera
{
	/**
	 * Integer codes meant for setProjectionType; that method accepts any int and does not check it
	 * against these two.
	 */
	public static final int PerspectiveProjection = 0;
	public static final int OrthographicProjection = 1;
	/**
	 * Places the light at the rotation point plus one seventh of the camera position per axis;
	 * with rotation point (0,0,0) and position (14,7,-21) the result is (2,1,-3). Division is in
	 * float, since the native getters return float.
	 */
	public Position getNewLightPosition()
	{
		return new Position(getRotationPointX(d)+getPositionX(d)/7,
				getRotationPointY(d)+getPositionY(d)/7,
				getRotationPointZ(d)+getPositionZ(d)/7);
	}

	public Camera3d()
	{
		createNative(d);
	}

	Camera3d(Canvas3dSettings c3d)
	{
		connectNative(d,c3d.getCPointer());
	}
	/**
	 * Frees the native camera through cleanupNative; the handle is passed in by the FlNativeObject
	 * machinery.
	 */
	@Override
	protected void releaseNative(CPointer d) throws FlNativeException
	{
		cleanupNative(d);		
	}
	@Override
	public void zoomCenter(float factor)
	{
		zoomCenter(d,factor);
	}
	/**
	 * resizeBehaviour must be non-null even when override is false, because value() is always
	 * called.
	 */
	public void setOverrideResizeBehaviour(boolean overrideResizeBehaviour, Canvas3dGlobalSettings.ResizeBehaviour resizeBehaviour)
	{
		setOverrideResizeBehaviour(d, overrideResizeBehaviour, resizeBehaviour.value());
	}

	/**
	 * All three arguments are unpacked into nine floats in one native call, so a null argument
	 * throws NullPointerException before anything is sent.
	 */
	public void setPosition(Position pos,Direction lookAtDir,Direction upDir)
	{
		setPosition(d,pos.x,pos.y,pos.z,
				lookAtDir.x,lookAtDir.y,lookAtDir.z,
				upDir.x,upDir.y,upDir.z
				);
	}

	public void setFieldOfView(float fieldOfView)
	{
		setFieldOfView(d,fieldOfView);
	}
	public void setOrthographicSize(float orthographicSize)
	{
		setOrthographicSize(d,orthographicSize);
	}

	public void setRelativeViewOffset(float relativeViewOffsetX, float relativeViewOffsetY)
	{
		setRelativeViewOffset(d,relativeViewOffsetX,relativeViewOffsetY);
	}
	public void setViewingScale(float viewingScale)
	{
		setViewingScale(d,viewingScale);
	}

	/**
	 * Builds a new Position from three separate native reads on each call; changing it does not
	 * move the camera.
	 */
	public Position getPosition()
	{
		return new Position(
				getPositionX(d),getPositionY(d),getPositionZ(d)
				);
	}
	public Direction getLookAtDirection()
	{
		return new Direction(
				getLookAtDirectionX(d), getLookAtDirectionY(d), getLookAtDirectionZ(d)
			);
	}
	public Direction getUpDirection() {
		return new Direction(
				getUpDirectionX(d), getUpDirectionY(d), getUpDirectionZ(d));
	}

	public float getFieldOfView()
	{
		return getFieldOfView(d);
	}

	public float getOrthographicSize()
	{
		return getOrthographicSize(d);
	}
	public float getRelativeViewOffsetX()
	{
		return getRelativeViewOffsetX(d);
	}

	public float getRelativeViewOffsetY()
	{
		return getRelativeViewOffsetY(d);
	}

	public float getViewingScale()
	{
		return getViewingScale(d);
	}

	/**
	 * Only sets the pivot; position and directions stay as they are.
	 */
	public void setRotationPoint(Position rotationPoint)
	{
		setRotationPoint(d,rotationPoint.x,rotationPoint.y,rotationPoint.z);
	}

	public Position getRotationPoint() {
		return new Position(
			getRotationPointX(d), getRotationPointY(d), getRotationPointZ(d));
	}

	public void setProjectionType(int type)
	{
		setProjectionType(d,type);
	}
	public int getProjectionType()
	{
		return getProjectionType(d);
	}

	/**
	 * Unlike Camera2d.setAxisViewScales, this does not call resetAxisViewScales first.
	 */
	public void setAxisViewScales(float axisViewScaleX, float axisViewScaleY, float axisViewScaleZ)
	{
		setAxisViewScales(d, axisViewScaleX, axisViewScaleY, axisViewScaleZ);
	}
	public void setAxisViewScalesAuto()
	{
		setAxisViewScalesAuto(d);
	}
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
	public float getAxisViewScaleZ()
	{
		return getAxisViewScaleZ(d);
	}

	private native  void createNative(CPointer d) throws FlNativeException;
	private native  void connectNative(CPointer d,CPointer c3d) throws FlNativeException;
	private native  void cleanupNative(CPointer d) throws FlNativeException;
	private native  void zoomCenter(CPointer d,float factor) throws FlNativeException;
	private native void setOverrideResizeBehaviour(CPointer d, boolean overrideResizeBehaviour, int resizeBehaviour) throws FlNativeException;
	private native void setRotationPoint(CPointer d,float positionX, float positionY, float positionZ) throws FlNativeException;
	private native void setPosition(CPointer d,float positionX, float positionY, float positionZ, float lookAtDirectionX, float lookAtDirectionY, float lookAtDirectionZ, float upDirectionX, float upDirectionY, float upDirectionZ) throws FlNativeException;
	private native void setFieldOfView(CPointer d,float fieldOfView) throws FlNativeException;
	private native void setOrthographicSize(CPointer d,float orthographicSize) throws FlNativeException;
	private native void setRelativeViewOffset(CPointer d,float relativeViewOffsetX, float relativeViewOffsetY) throws FlNativeException;
	private native void setViewingScale(CPointer d,float viewingScale) throws FlNativeException;
	private native float getPositionX(CPointer d) throws FlNativeException;
	private native float getPositionY(CPointer d) throws FlNativeException;
	private native float getPositionZ(CPointer d) throws FlNativeException;
	private native float getLookAtDirectionX(CPointer d) throws FlNativeException;
	private native float getLookAtDirectionY(CPointer d) throws FlNativeException;
	private native float getLookAtDirectionZ(CPointer d) throws FlNativeException;
	private native float getUpDirectionX(CPointer d) throws FlNativeException;
	private native float getUpDirectionY(CPointer d) throws FlNativeException;
	private native float getUpDirectionZ(CPointer d) throws FlNativeException;
	private native float getRotationPointX(CPointer d) throws FlNativeException;
	private native float getRotationPointY(CPointer d) throws FlNativeException;
	private native float getRotationPointZ(CPointer d) throws FlNativeException;
	private native float getFieldOfView(CPointer d) throws FlNativeException;
	private native float getOrthographicSize(CPointer d) throws FlNativeException;
	private native float getRelativeViewOffsetX(CPointer d) throws FlNativeException;
	private native float getRelativeViewOffsetY(CPointer d) throws FlNativeException;
	private native float getViewingScale(CPointer d) throws FlNativeException;
	private native void setProjectionType(CPointer d,int type) throws FlNativeException;
	private native int getProjectionType(CPointer d) throws FlNativeException;
	private native void setAxisViewScales(CPointer d,float axisViewScaleX, float axisViewScaleY, float axisViewScaleZ) throws FlNativeException;
	private native void setAxisViewScalesAuto(CPointer d) throws FlNativeException;
	private native void resetAxisViewScales(CPointer d) throws FlNativeException;
	private native float getAxisViewScaleX(CPointer d) throws FlNativeException;
	private native float getAxisViewScaleY(CPointer d) throws FlNativeException;
	private native float getAxisViewScaleZ(CPointer d) throws FlNativeException;
}
