package com.zentaria.guimph;

import com.zentaria.gui.CsApplication;
import com.zentaria.gui.DesktopWindow;

/**
 * Brings the windows' actions in step with a changed model context (the node or editor object the
 * actions act on): each window's actions read their context again.
 */
public class ContextUpdater
{
  private ContextUpdater()
  {
  }

  public static void update()
  {
    for (DesktopWindow window : CsApplication.getInstance())
      window.getActionManager().updateActionContextOfAllActions();
  }
}
