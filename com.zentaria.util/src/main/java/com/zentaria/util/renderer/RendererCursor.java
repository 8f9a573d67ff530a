package com.zentaria.util.renderer;

/** A mouse cursor that the renderer asks the canvas for, by its code. */
public interface RendererCursor {

	int getCode();
}
