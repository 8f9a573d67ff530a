package com.zentaria.guimph.actions;

import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

/**
 * An action of a model's desktop window that works on the window itself (opens its editors and
 * views, tests its application).
 */
public abstract class MphWindowAction extends MphAction
{
  public MphWindowAction(String tag, String text, CsIcon icon)
  {
    super(tag, text, icon);
  }

  public MphWindowAction(String tag, String text, CsIcon icon, CsAction.KeyboardAccelerator... accelerators)
  {
    super(tag, text, icon, accelerators);
  }

  public MphWindowAction(String tag, CsAction.ActionType type, String text, CsIcon icon, String toolTip,
    CsAction.KeyboardAccelerator... accelerators)
  {
    super(tag, type, text, icon, toolTip, accelerators);
  }
}
