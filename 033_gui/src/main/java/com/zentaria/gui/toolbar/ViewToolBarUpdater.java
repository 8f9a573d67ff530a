package com.zentaria.gui.toolbar;

import com.zentaria.widgets.menus.CsMenuManager;

/**
 * Shows the tool bar of a view: the desktop's view part registers itself with the view's descriptor.
 */
public interface ViewToolBarUpdater
{
  /** Shows the tool bar of the given id from the view's tool bar manager, or none for null. */
  public void updateToolBar(String toolBarId);

  /** Shows the tool bar of the given id from the given menu manager, or none for null. */
  public void updateToolBarFromMenu(String toolBarId, CsMenuManager menuMgr);
}
