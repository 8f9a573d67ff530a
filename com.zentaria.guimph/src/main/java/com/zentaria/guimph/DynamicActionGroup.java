package com.zentaria.guimph;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.guimph.actions.MphAction;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.menus.CsMenuItemContainer;
import com.zentaria.widgets.menus.CsMenuModifierGlobal;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu of a dynamic menu action (DynamicMenuAction): each time it opens, it lists the actions
 * its providers make from the window's model then; they replace the ones listed before.
 */
public class DynamicActionGroup extends CsMenuModifierGlobal
{
  private final String idPrefix;
  private final String rootActionId;
  private final List<DynamicActions.ActionProvider> providers = new ArrayList<DynamicActions.ActionProvider>();
  private MphDesktopWindow window;

  /**
   * @param idPrefix the prefix of the ids of the menu's actions
   * @param rootActionId the id of the action whose menu it is
   */
  public DynamicActionGroup(String idPrefix, String rootActionId)
  {
    this.idPrefix = idPrefix;
    this.rootActionId = rootActionId;
  }

  public void addProvider(DynamicActions.ActionProvider provider)
  {
    providers.add(provider);
  }

  /** The window whose model the menu's actions act on; its actions hold them. */
  public void setDesktop(DesktopWindow window)
  {
    this.window = (MphDesktopWindow) window;
    setActionManager(window.getActionManager());
  }

  /** The actions the providers make now, given the window. */
  public List<CsAction> getActions()
  {
    List<CsAction> actions = new ArrayList<CsAction>();
    if (window == null)
      return actions;
    Model model = window.getModel();
    Object context = window.getModelContext().getContext();
    for (DynamicActions.ActionProvider provider : providers)
    {
      for (CsAction action : provider.getActions(model, window, context, idPrefix, rootActionId))
      {
        if (action instanceof MphAction)
          ((MphAction) action).setDesktop(window);
        actions.add(action);
      }
    }
    return actions;
  }

  protected void populate(CsMenuItemContainer container)
  {
    clearContainer(container);
    for (CsAction action : getActions())
      addAction(action, container.getFullName());
  }
}
