package com.zentaria.graphics3d.swt;

import com.zentaria.graphics3d.Canvas3dSettings;

/**
 * 
 *         Canvas settings of an SWT 3D canvas.
 */
public class SWTCanvas3dSettings extends Canvas3dSettings
{
	/**
	 * Shares the canvas native pointer, so it is only valid while that canvas is not disposed.
	 */
	SWTCanvas3dSettings(SWTCanvas3dCanvasImpl impl)
	{
		super(impl.canvasPointer);
	}
}
