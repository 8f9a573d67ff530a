package com.zentaria.gui.desktop;

import com.zentaria.gui.DesktopWindow;

/**
 * A view that the desktop opens by its own id (not through a view descriptor); it is told the
 * desktop window it belongs to.
 */
public interface IDesktopView
{
  public void initialize(DesktopWindow desktopWindow);
}
