package com.zentaria.nativeutil.data;

/**
 * 1D drawing data.
 */
public interface RenderDraw1D extends RenderDraw {
}
