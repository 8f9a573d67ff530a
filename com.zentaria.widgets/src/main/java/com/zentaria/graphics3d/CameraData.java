package com.zentaria.graphics3d;

/**
 * Holds a copy of the view data of a Camera3d.
 */
public class CameraData
{
	private Position position;
	private Direction lookAtDirection;
	private Direction upDirection;
	private float fieldOfView;
	private float relativeViewOffsetX;
	private float relativeViewOffsetY;
	private float viewingScale;
	/**
	 * Starts true; only setIsNew changes it, and storing or restoring camera data leaves it as it
	 * is.
	 */
	private boolean isNew = true;

	/**
	 * Store the camera data read from the given camera.
	 * 
	 * @param camera
	 */
	public void storeFromCamera(Camera3d camera)
	{
		this.position = camera.getPosition();
		this.lookAtDirection = camera.getLookAtDirection();
		this.upDirection = camera.getUpDirection();
		this.fieldOfView = camera.getFieldOfView();
		this.relativeViewOffsetX = camera.getRelativeViewOffsetX();
		this.relativeViewOffsetY = camera.getRelativeViewOffsetY();
		this.viewingScale = camera.getViewingScale();
	}

	/**
	 * Write all the stored camera data to the given camera.
	 * 
	 * Note that projectionType and orthographicSize are not changed.
	 * @param camera
	 */
	public void setToCamera(Camera3d camera)
	{
		// Before anything is stored, the fields are still null, so the direction and position
		// arguments are null; check isEmpty first.
		camera.setPosition(this.position, this.lookAtDirection, this.upDirection);
		camera.setRelativeViewOffset(this.relativeViewOffsetX, this.relativeViewOffsetY);
		camera.setViewingScale(this.viewingScale);
		camera.setFieldOfView(this.fieldOfView);
	}

	/**
	 * Set the isNew property.
	 * 
	 * @param isNew
	 */
	public void setIsNew(boolean isNew)
	{
		this.isNew = isNew;
	}

	/**
	 * Get the isNew property.
	 * 
	 * @return the isNew property
	 */
	public boolean getIsNew()
	{
		return isNew;
	}

	/**
	 * Checks if the CameraData contains data.
	 * 
	 * @return true if no position has been stored
	 */
	public boolean isEmpty()
	{
		// Only position is checked, since storeFromCamera sets it together with every other field.
		if (position == null) {
			return true;
		}
		return false;
	}
}
