/*
 * Declares a single operation that zooms about the center by a float factor.
 */
package com.zentaria.graphics3d;

public interface ICamera {

	public void zoomCenter(float factor);

}
