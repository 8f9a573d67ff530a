package com.zentaria.guimph;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.widgets.actions.CsAction;

import java.util.List;

/**
 * Actions made when a menu opens, from what the model holds then (its forms, methods, method
 * calls): the providers a DynamicActionGroup asks.
 */
public final class DynamicActions
{
  private DynamicActions()
  {
  }

  /** Makes the actions of a dynamic menu. */
  public interface ActionProvider
  {
    /**
     * @param object the object of the window's model context
     * @param idPrefix the prefix of the menu's action ids
     * @param rootActionId the id of the action whose menu it is
     * @return the actions, in the order the menu lists them
     */
    List<CsAction> getActions(Model model, MphDesktopWindow window, Object object, String idPrefix, String rootActionId);
  }
}
