package com.zentaria.guimph.views;

import java.util.ArrayList;
import java.util.List;

/**
 * The graphics windows (axes) of a desktop window; the main axis is the one the model is drawn in.
 */
public class AxisViewManager
{
  private final List<GraphicsAxis> axes = new ArrayList<GraphicsAxis>();

  public synchronized void addAxis(GraphicsAxis axis)
  {
    axes.add(axis);
  }

  /** The main axis, or null. */
  public synchronized GraphicsAxis getMainAxis()
  {
    for (GraphicsAxis a : axes)
    {
      if (a.isMainGuiAxis())
        return a;
    }
    return null;
  }
}
