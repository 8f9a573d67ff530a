package com.zentaria.gui.toolbar;

import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

/**
 * Shows the tool bar of a view: the desktop's view part registers itself with the view's descriptor.
 * An updater shows a tool bar either from its view's own tool bar manager (updateToolBar(String)) or
 * from the manager it is given (an application's widgets); it implements the one form, the other
 * form calls it.
 */
public interface ViewToolBarUpdater
{
  /** Shows the tool bar of the given id from the view's tool bar manager, or none for null. */
  public default void updateToolBar(String toolBarId)
  {
    updateToolBar(toolBarId, null, false, true);
  }

  /**
   * Shows the tool bar of the given id from the given tool bar manager (null for the view's own), with
   * or without its context menu, at full size or not.
   */
  public default void updateToolBar(String toolBarId, CsToolBarManager manager, boolean showContextMenu, boolean fullSize)
  {
    updateToolBar(toolBarId);
  }

  /** Shows the tool bar of the given id from the given menu manager, or none for null. */
  public void updateToolBarFromMenu(String toolBarId, CsMenuManager menuMgr);
}
