package com.zentaria.nativeutil.data;

/**
 * Meshes prepared for drawing.
 */
public interface RenderMeshCollection extends RenderDraw {
}
