package com.zentaria.gui;

import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsToolBarManager;

/**
 * A part's contribution of actions to the desktop windows, registered at the extension point
 * "com.zentaria.gui.actioncontributor": a window adds each contributor's actions and tool bar items
 * when it is made, and asks the contributors for an action it does not hold.
 */
public abstract class AbstractActionContributor
{
  /** The actions of the program's main window. */
  public void addMainActions(CsActionManager actionManager)
  {
  }

  /** The actions of every desktop window. */
  public abstract void addActions(CsActionManager actionManager);

  /** The items of the window's tool bars; the actions they name must have been added. */
  public void addToolBarItems(CsToolBarManager toolBarManager)
  {
  }

  /** The action that the info asks for, made on request; null when the contributor makes none. */
  public CsAction getAction(CsActionInfo actionInfo)
  {
    return null;
  }
}
