package com.zentaria.guimph.views;

import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.events.ICsMouseActionListener;

/**
 * A graphics window (axis) of a desktop window, that the scene of the model is drawn in.
 */
public interface GraphicsAxis
{
  /** The name of the axis that render data is sent to, for example "main". */
  public String getTargetAxis();

  /** Whether this is the desktop's main graphics window. */
  public boolean isMainGuiAxis();

  public CsActionManager getActionManager();

  /** The manager of the views (cameras) that this axis shows. */
  public AxisViewManager getConnectedAxisViewManager();

  /** Whether the view is locked against changes from the model. */
  public boolean isLocked();

  /** Stores the current camera in the view settings. */
  public void storeViewSettings();

  /** Whether zoom extents applies in the results view; the given default when the axis has no own setting. */
  public boolean isZoomExtentsInPost(boolean flag);

  public void addMouseListener3D(ICsMouseActionListener listener);

  public void removeMouseListener3D(ICsMouseActionListener listener);
}
