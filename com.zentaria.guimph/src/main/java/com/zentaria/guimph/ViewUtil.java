package com.zentaria.guimph;

import com.zentaria.gui.views.ViewDescriptor;

/**
 * Shows the views of a desktop window by tag.
 */
public class ViewUtil
{
  /** Shows the window's view of the tag, made first when the window has none. */
  public static void showView(String tag, MphDesktopWindow window)
  {
    ViewDescriptor view = window.getViewManager().getView(tag);
    if (view == null)
      view = window.createView(tag);
    window.getViewManager().showView(view);
  }
}
