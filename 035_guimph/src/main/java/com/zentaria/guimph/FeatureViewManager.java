package com.zentaria.guimph;

import com.zentaria.gui.views.FeatureViewInfo;

/**
 * The settings view of a desktop window that shows the feature worked on.
 */
public class FeatureViewManager
{
  private FeatureViewInfo activeView;

  /** The settings view shown now, or null. */
  public FeatureViewInfo getActiveView()
  {
    return activeView;
  }

  public void setActiveView(FeatureViewInfo activeView)
  {
    this.activeView = activeView;
  }
}
