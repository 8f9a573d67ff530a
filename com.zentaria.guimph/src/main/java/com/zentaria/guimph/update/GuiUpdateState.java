package com.zentaria.guimph.update;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.status.ActionStatus;
import com.zentaria.model.edit.util.GuiInfo;

/**
 * The state of a window's GUI taken before an action runs (MphGuiUpdateManager.captureState): once
 * the action ran, the window's views read their values again, and the graphics show again the view
 * they showed before when the action changed it.
 */
public class GuiUpdateState implements ActionStatus
{
  private final GuiInfo.GuiViewType guiView;

  public GuiUpdateState(MphDesktopWindow window)
  {
    this.guiView = window.getGuiModel().getGuiView();
  }

  /** The view the graphics showed when the state was taken, or null. */
  public GuiInfo.GuiViewType getGuiView()
  {
    return guiView;
  }

  public void update(MphDesktopWindow window)
  {
    window.getGuiUpdateManager().update((String) null);
    if (guiView != null)
      window.getGuiModel().setGuiView(guiView);
    window.getGuiEventManager().fireRenderIfDirty();
  }
}
