package com.zentaria.guimph.views;

import com.zentaria.model.internal.ViewBase;
import com.zentaria.model.internal.ViewFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * The graphics windows (axes) of a desktop window and the view (camera) they show: the main axis is
 * the one the model is drawn in; a plot's axis view event makes its view the active one.
 */
public class AxisViewManager
{
  private final List<GraphicsAxis> axes = new ArrayList<GraphicsAxis>();
  private String activeTag;
  /** Whether the view shown is a 1D plot group's, which is named by the plot group's tag. */
  protected boolean oneDimensional;
  private AxisViewManager connectedView;

  public synchronized void addAxis(GraphicsAxis axis)
  {
    axes.add(axis);
  }

  public synchronized void removeAxis(GraphicsAxis axis)
  {
    axes.remove(axis);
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

  /** The axes show the view of the tag now; a 1D plot's view is its plot group's tag. */
  public synchronized void setActiveView(String tag, boolean oneDimensional)
  {
    this.activeTag = tag;
    this.oneDimensional = oneDimensional;
  }

  /** The tag of the view shown, or null. */
  protected synchronized String getActiveTag()
  {
    return activeTag;
  }

  /** Whether the axes show the view feature's settings (its camera, its lights). */
  protected boolean acceptsFeature(ViewFeature feature)
  {
    return true;
  }

  /** The tag of the plot group whose view is shown, or null; the model's windows show no plot groups. */
  public String getPlotGroupTag()
  {
    return null;
  }

  /** The view of the plot group shown, or null. */
  public ViewBase getPlotGroupView()
  {
    return null;
  }

  /**
   * Links the axes to the view manager of another axis, whose view they then follow (1D plots that
   * share an axis), or unlinks them with null.
   *
   * @param show whether the linked axis's view is shown at once
   */
  public synchronized void setConnectedView(AxisViewManager view, boolean show)
  {
    this.connectedView = view;
    if (view != null && show)
      setActiveView(view.getActiveTag(), view.oneDimensional);
  }

  public synchronized AxisViewManager getConnectedView()
  {
    return connectedView;
  }
}
