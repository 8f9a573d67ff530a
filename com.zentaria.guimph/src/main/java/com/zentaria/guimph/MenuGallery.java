package com.zentaria.guimph;

import com.zentaria.gui.CsApplication;
import com.zentaria.gui.DesktopWindow;
import com.zentaria.guimph.actions.MphAction;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.util.classes.Pair;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.menus.CsMenuItemContainer;
import com.zentaria.widgets.menus.CsMenuModifierGlobal;

import java.util.List;

/**
 * The menu of a ribbon gallery: each time it opens it lists the items the model offers then
 * (buildItems: an object and its label each) with the actions its provider makes for each item,
 * in a submenu of the item's label when it uses submenus; the actions replace those listed before.
 */
public abstract class MenuGallery extends CsMenuModifierGlobal
{
  private final String command;
  private final String title;
  private boolean useSubmenus;
  private GalleryActions.ActionProvider actionProvider;
  private MphDesktopWindow desktop;

  /**
   * @param command the id of the gallery's command, which its actions are recorded under
   */
  public MenuGallery(String command, String title)
  {
    this.command = command;
    this.title = title;
  }

  public String getTitle()
  {
    return title;
  }

  /** Whether each item's actions go into a submenu of the item's label. */
  public void setUseSubmenus(boolean useSubmenus)
  {
    this.useSubmenus = useSubmenus;
  }

  public void setActionProvider(GalleryActions.ActionProvider actionProvider)
  {
    this.actionProvider = actionProvider;
  }

  /** The window whose model the gallery lists; without one, the application's active window. */
  public void setDesktop(DesktopWindow window)
  {
    this.desktop = (MphDesktopWindow) window;
    setActionManager(window.getActionManager());
  }

  /** The items the gallery lists for the model: an object and its label each. */
  protected abstract List<Pair<Object, String>> buildItems(Model model);

  /** Whether the gallery lists anything for the items; by default when there are some. */
  protected boolean isEnabled(List<Pair<Object, String>> items)
  {
    return !items.isEmpty();
  }

  /**
   * Adds the submenu of an item, at the level of submenus, to the parent menu; returns the
   * submenu's full name. A gallery that makes none lists the item in the parent.
   */
  protected String addSubmenu(String parentMenu, String submenuName, int level)
  {
    return parentMenu;
  }

  @Override
  protected void populate(CsMenuItemContainer container)
  {
    clearContainer(container);
    if (desktop == null && CsApplication.getInstance().getActiveDesktop() instanceof MphDesktopWindow)
      setDesktop(CsApplication.getInstance().getActiveDesktop());
    if (desktop == null || actionProvider == null)
      return;
    Model model = desktop.getModel();
    List<Pair<Object, String>> items = buildItems(model);
    if (!isEnabled(items))
      return;
    for (Pair<Object, String> item : items)
    {
      String parent = useSubmenus ? addSubmenu(container.getFullName(), item.getSecond(), 1) : container.getFullName();
      for (CsAction action : actionProvider.createActions(model, desktop, item.getFirst(), command, parent))
      {
        if (action instanceof MphAction)
          ((MphAction) action).setDesktop(desktop);
        addAction(action, parent);
      }
    }
  }
}
