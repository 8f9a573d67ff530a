/*
 * Builds and shows a JFace context menu for one SWT control from the toolkit's menu model. A show
 * request asks the CsMenuManager to rebuild the menus for an ID and converts the first top-level
 * menu through SWTMenuBuilder into a cached MenuManager. The resulting Menu is then attached to
 * the control and made visible. Subclasses react to each new Menu through onMenuCreated, and
 * clearMenu drops the cached manager so the next request creates a fresh one.
 */
package com.zentaria.widgets.tk.swt.internal;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenu;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.tk.swt.SWTMenuBuilder;

import java.util.List;
import java.util.Objects;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

public class AbstractSWTPopupMenuManager {
  protected Control control = null;
  private CsMenuManager menuManager = null;
  private CsActionManager actionManager = null;
  private MenuManager contextMenuManager = null;

  public AbstractSWTPopupMenuManager(Control control, CsMenuManager menuManager, CsActionManager actionManager) {
    Objects.requireNonNull(menuManager, "Menu manager cannot be null.");
    Objects.requireNonNull(actionManager, "The action manager cannot be null");
    Objects.requireNonNull(control, "The control of the popup menu manager cannot be null.");

    this.menuManager = menuManager;
    this.actionManager = actionManager;
    this.control = control;
  }

  public void showMenuAt(String menuID, Point location) {
    buildMenu(menuID, location);

    // When buildMenu found no menus it has already cleared the manager, so nothing is shown.
    if (contextMenuManager != null) {
      contextMenuManager.getMenu().setVisible(true);
    }
  }

  public void showMenu(String menuID) {
    showMenuAt(menuID, null /* location */);
  }

  private void buildMenu(String menuID, Point location) {
    menuManager.rebuildMenus(menuID);
    List<CsMenu> menus = menuManager.getTopLevelMenus();

    // Only the first top-level menu is used, and any others returned are ignored.
    if (menus.size() > 0) {
      CsMenu csMenu = menus.get(0);

      // The JFace manager is created once and then updated in place, until clearMenu or dispose
      // discards it.
      if (contextMenuManager == null) {
        contextMenuManager = SWTMenuBuilder.createMenuManager(csMenu, actionManager);
      } else {
        SWTMenuBuilder.updateMenuManager(csMenu, contextMenuManager, actionManager);
      }

      Menu menu = contextMenuManager.createContextMenu(control);

      // A requested location is applied only under RWT; elsewhere the location argument has no
      // effect.
      if (location != null && SystemUtil.isRWT()) {
        menu.setLocation(location);
      }

      // Set the menu the associated control.
      control.setMenu(menu);
      onMenuCreated(menu);
    } else {
      clearMenu();
    }
  }

  protected void onMenuCreated(Menu menu) {
    // For subsequent subclasses.
  }

  protected void clearMenu() {
    if (contextMenuManager != null) {
      contextMenuManager.dispose();

      contextMenuManager.removeAll();
      contextMenuManager = null;

      control.setMenu(null);
    }
  }

  /**
   * After this call control and menuManager are null, so the manager must not be used to show a
   * menu again.
   */
  public void dispose() {
    if (!control.isDisposed()) {
      control.setMenu(null);
    }

    control = null;

    if (contextMenuManager != null) {
      contextMenuManager.dispose();
      contextMenuManager = null;
    }

    menuManager = null;
  }
}
