package com.zentaria.guimph;

import com.zentaria.guimph.views.AxisViewManager;

/**
 * The graphics windows of a desktop window.
 */
public class GraphicsWindowManager
{
  private final AxisViewManager axisViewManager = new AxisViewManager();

  public AxisViewManager getAxisViewManager()
  {
    return axisViewManager;
  }
}
