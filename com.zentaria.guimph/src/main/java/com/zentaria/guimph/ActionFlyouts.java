package com.zentaria.guimph;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.widgets.actions.CsAction;

import java.util.List;

/**
 * The flyout menus of actions whose list depends on a context (the whole application, or the form of
 * the current editor): the sources a ContextActionGroup asks.
 */
public final class ActionFlyouts
{
  private ActionFlyouts()
  {
  }

  /** Finds the actions of a flyout for a context. */
  public interface ActionProvider
  {
    /**
     * @param context the value of the context the actions are for (see ContextActionGroup.getContextOptions)
     * @param actionFlyoutTag the tag of the flyout
     * @param flyoutContext the context the flyout is shown in
     * @return the actions, in the order the flyout lists them
     */
    List<CsAction> resolveActions(Model model, MphDesktopWindow desktop, Object context, String actionFlyoutTag,
      String flyoutContext);
  }
}
