package com.zentaria.guigraphics.renderer;

/**
 * The part of a graphics view that follows the camera of its scene (a camera listener of the view's
 * on-screen context).
 */
public interface CameraRenderer
{
}
