package com.zentaria.guimph;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.widgets.menus.CsMenu;
import com.zentaria.widgets.menus.CsMenuAction;
import com.zentaria.widgets.menus.CsMenuItem;
import com.zentaria.widgets.menus.CsMenuItemContainer;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsMenuModifier;

/**
 * A menu made anew each time it opens (createMenu, from the window's state then): it lists the
 * actions of the menus made.
 */
public abstract class DynamicMenu extends CsMenuModifier
{
  private MphDesktopWindow desktop;

  /** The window whose actions the menu lists. */
  public void setDesktop(DesktopWindow window)
  {
    this.desktop = (MphDesktopWindow) window;
    setActionManager(window.getActionManager());
  }

  public MphDesktopWindow getDesktop()
  {
    return desktop;
  }

  /** Makes the menu as it is to be shown now. */
  protected abstract CsMenuManager createMenu();

  @Override
  protected void populate(CsMenuItemContainer container)
  {
    clearContainer(container);
    for (CsMenu menu : createMenu().getTopLevelMenus())
      for (CsMenuItem item : menu.getMenuItems())
        if (item instanceof CsMenuAction)
          getMenuManager().addAction(((CsMenuAction) item).getActionInfo(), container.getFullName());
  }
}
