package com.zentaria.nativeutil.data;

/**
 * 2D drawing data.
 */
public interface RenderDraw2D extends RenderDraw {
}
