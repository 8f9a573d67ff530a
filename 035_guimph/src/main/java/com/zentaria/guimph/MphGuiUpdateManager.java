package com.zentaria.guimph;

import com.zentaria.gui.views.ViewDescriptor;

/**
 * Keeps the views of a desktop window in step with what its actions change in the model.
 */
public class MphGuiUpdateManager
{
  private final MphDesktopWindow window;

  public MphGuiUpdateManager(MphDesktopWindow window)
  {
    this.window = window;
  }

  public MphDesktopWindow getWindow()
  {
    return window;
  }

  /**
   * The action of the tag changed what the window's views show (a results table it wrote to, for
   * example): the views read their values again.
   */
  public void update(String actionTag)
  {
    for (ViewDescriptor view : window.getViewManager().getViews())
      view.readValues();
  }
}
