package com.zentaria.gui.viewfactory;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.gui.views.ViewDescriptor;

/**
 * Makes the optional views of a part (views that are not part of a feature's settings) by tag,
 * when a window shows them the first time.
 */
public interface ViewFactory
{
  /** The tags of the views the factory makes. */
  public String[] supportedViews();

  /** The view of the tag for the window, or null when the factory makes none of that tag. */
  public ViewDescriptor createView(String viewID, DesktopWindow window);
}
