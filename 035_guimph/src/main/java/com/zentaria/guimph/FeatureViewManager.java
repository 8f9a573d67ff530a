package com.zentaria.guimph;

import com.zentaria.gui.views.ViewDescriptor;

/**
 * The settings view of a desktop window that shows the feature worked on.
 */
public class FeatureViewManager
{
  private ViewDescriptor activeView;

  /** The settings view shown now, or null. */
  public ViewDescriptor getActiveView()
  {
    return activeView;
  }

  public void setActiveView(ViewDescriptor activeView)
  {
    this.activeView = activeView;
  }
}
