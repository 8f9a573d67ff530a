package com.zentaria.guimph;

import com.zentaria.guigraphics.GraphicsHost;
import com.zentaria.guimph.views.AxisViewManager;
import com.zentaria.guimph.views.ModelTreeView;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PropFeature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The graphics windows of a desktop window: its graphics window ("graphics", the main axis) and the
 * plot windows, which are views of the desktop.
 */
public class GraphicsWindowManager extends AbstractGraphicsWindowManager
{
  private final MphDesktopWindow desktop;
  private final AxisViewManager axisViewManager = new AxisViewManager();
  private final HashMap<String, GraphicsWindow> windows = new HashMap<String, GraphicsWindow>();
  /** The windows and views besides the graphics windows that show graphics (an application's forms). */
  private final List<GraphicsHost> hosts = new ArrayList<GraphicsHost>();

  public GraphicsWindowManager(MphDesktopWindow desktop)
  {
    this.desktop = desktop;
  }

  public AxisViewManager getAxisViewManager()
  {
    return axisViewManager;
  }

  public HashMap<String, GraphicsWindow> getWindows()
  {
    return windows;
  }

  /** The host of graphics views (an application's form) shows graphics of the desktop. */
  public synchronized void addWindow(GraphicsHost host)
  {
    if (!hosts.contains(host))
      hosts.add(host);
  }

  public synchronized void removeWindow(GraphicsHost host)
  {
    hosts.remove(host);
  }

  /** The host (an application's form) whose graphics view draws the target axis, or null. */
  public synchronized GraphicsHost getHostWithTargetAxis(String targetAxis)
  {
    for (GraphicsHost host : hosts)
      if (host.hasTargetAxis(targetAxis))
        return host;
    return null;
  }

  protected GraphicsWindow createWindow(String tag, String title, int sdim)
  {
    return new GraphicsWindow(tag, title, desktop.getRenderingDataEventManager());
  }

  /** The window is shown as a view of the desktop, in a container of its own tag. */
  public void showGraphicsWindow(GraphicsWindow window, boolean activate)
  {
    desktop.getViewManager().showView(window);
  }

  protected void setWindowTitle(GraphicsWindow window, String title)
  {
    window.setTitle(title);
  }

  protected Model getModel()
  {
    return desktop.getEMFModel();
  }

  /** Whether the feature is the one selected in the desktop's model tree. */
  @Override
  public boolean isSelected(PropFeature feature)
  {
    ModelTreeView tree = desktop.getModelTreeView();
    return tree != null && tree.getContext() == feature;
  }
}
