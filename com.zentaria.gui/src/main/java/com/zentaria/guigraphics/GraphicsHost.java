package com.zentaria.guigraphics;

/** A window or view that shows graphics views, each under its target axis. */
public interface GraphicsHost extends MainAxisViewProvider
{
}
