package com.zentaria.graphics3d.swt;

import com.zentaria.graphics3d.ContextData;

/**
 * 
 *         Context data of an SWT 3D canvas.
 */
public class SWTContextData extends ContextData
{
	/**
	 * Shares the canvas native pointer, so it is only valid while that canvas is not disposed.
	 */
	SWTContextData(SWTCanvas3dCanvasImpl impl)
	{
		super(impl.canvasPointer);
	}
}
