package com.zentaria.renderer.interfaces;

import com.zentaria.util.renderer.RendererCursor;

/**
 * A canvas that shows a 3D context and takes the cursor the renderer asks for.
 */
public interface ICanvasContext3d {
	/**
	 * With override set, the cursor replaces the current one until it is reset.
	 */
	void setCanvasCursor(RendererCursor cursor, boolean override);
}
