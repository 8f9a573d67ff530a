package com.zentaria.guigraphics.renderer;

/**
 * What a view's renderer draws for one target axis: empty while it has no render data.
 */
public interface RenderContext
{
  boolean isEmpty();
}
