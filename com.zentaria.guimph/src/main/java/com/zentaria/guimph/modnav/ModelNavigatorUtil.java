package com.zentaria.guimph.modnav;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.model.dbimodel.Model;

import java.util.Map;

/**
 * Sets up a window on a model that the model wizard (or a test run of an application) made.
 */
public final class ModelNavigatorUtil
{
  private ModelNavigatorUtil()
  {
  }

  /**
   * The window works on the model, which starts with no unsaved changes; the wizard's data of its
   * panes (by pane tag; a test run passes none) is done with.
   */
  public static void setupModel(MphDesktopWindow window, Map<String, PaneData> paneData, Model model)
  {
    window.setModel(model);
    for (PaneData data : paneData.values())
      data.clear();
    window.setDirty(false);
  }
}
