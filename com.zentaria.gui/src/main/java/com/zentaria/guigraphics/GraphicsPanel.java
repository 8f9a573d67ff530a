package com.zentaria.guigraphics;

import com.zentaria.renderer.interfaces.ICsOnScreenContext3d;

/**
 * The graphics of a view: the on-screen 3D context that its renderers draw into and its camera
 * listeners follow.
 */
public interface GraphicsPanel
{
  ICsOnScreenContext3d getContext3d();
}
