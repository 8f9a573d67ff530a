package com.zentaria.graphics3d.swt;

import com.zentaria.graphics3d.CanvasPickSettings;

/**
 * 
 *         Pick settings of an SWT 3D canvas.
 */
public class SWTPickSettings extends CanvasPickSettings
{

	/**
	 * Shares the canvas native pointer, so it is only valid while that canvas is not disposed.
	 */
	SWTPickSettings(SWTCanvas3dCanvasImpl impl)
	{
		super(impl.canvasPointer);
	}

}
