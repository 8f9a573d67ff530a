package com.zentaria.guimph.actions;

import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

/**
 * An action that the GUI runs for the window it acts in (getContext), such as an event of a running
 * application's form: it runs without the window's undo.
 */
public abstract class GuiAction extends MphAction
{
  public GuiAction(String tag, String text, CsIcon icon)
  {
    super(tag, text, icon);
  }

  public GuiAction(String tag, String text, CsIcon icon, CsAction.KeyboardAccelerator... accelerators)
  {
    super(tag, text, icon, accelerators);
  }

  public GuiAction(String tag, CsAction.ActionType type, String text, CsIcon icon, String toolTip,
    CsAction.KeyboardAccelerator... accelerators)
  {
    super(tag, type, text, icon, toolTip, accelerators);
  }
}
