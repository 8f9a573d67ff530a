package com.zentaria.guimph.util;

import com.zentaria.widgets.CsTextField;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionManager;

/**
 * The field of a feature's keyboard shortcut in its settings (the identifier section of a form or
 * method of an application).
 */
public final class ShortcutFieldUtil
{
  private ShortcutFieldUtil()
  {
  }

  /**
   * A field for the shortcut's keys: when the keys entered are another action's accelerator in the
   * action manager, its help text names that action.
   */
  public static CsWidget createShortcutField(final CsActionManager actionManager)
  {
    final CsTextField field = new CsTextField("shortcut_field", CsTextField.Width.MEDIUM, "");
    field.addTriggerListener(event -> field.setHelpText(usedBy(actionManager, field.getText())));
    return field;
  }

  /** The text of the action whose accelerator the keys are, or null when none has them. */
  private static String usedBy(CsActionManager actionManager, String keys)
  {
    if (keys == null || keys.isEmpty())
      return null;
    for (CsAction action : actionManager.getActions())
      for (CsAction.KeyboardAccelerator accelerator : action.getAccelerators())
        if (keys.equalsIgnoreCase(accelerator.getKey()))
          return action.getText();
    return null;
  }
}
