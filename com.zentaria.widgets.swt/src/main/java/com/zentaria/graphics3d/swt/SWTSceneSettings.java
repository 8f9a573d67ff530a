package com.zentaria.graphics3d.swt;

import com.zentaria.graphics3d.SceneSettings;

/**
 * 
 *         Scene settings of an SWT 3D canvas.
 */
public class SWTSceneSettings extends SceneSettings
{

	/**
	 * Shares the canvas native pointer, so it is only valid while that canvas is not disposed.
	 */
	SWTSceneSettings(SWTCanvas3dCanvasImpl impl)
	{
		super(impl.canvasPointer);
	}

}
