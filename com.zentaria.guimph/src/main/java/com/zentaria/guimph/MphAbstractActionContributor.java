package com.zentaria.guimph;

import com.zentaria.gui.AbstractActionContributor;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsRibbonAndMainMenuManager;

/**
 * A part's contribution of actions to the desktop windows of models: besides its actions, it is
 * connected to each window once the window has added them (initialize).
 */
public abstract class MphAbstractActionContributor extends AbstractActionContributor
{
  /** The contributor adds its actions to the main window only (addMainActions). */
  public void addActions(CsActionManager actionManager)
  {
  }

  /** Connects the contributor to the window, which holds its actions now; nothing here. */
  public void initialize(MphDesktopWindow window)
  {
  }

  /** Adds the contributor's items to the window's File menu, tabs and main menus before it is shown; nothing here. */
  protected void addMenuItems(CsRibbonAndMainMenuManager menuManager, MphDesktopWindow window)
  {
  }
}
