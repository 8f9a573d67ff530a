package com.zentaria.guimph.actions;

import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

/**
 * An action of the desktop window itself rather than of a model node.
 */
public abstract class DesktopAction extends MphAction
{
  public DesktopAction(String tag, String text, CsIcon icon)
  {
    super(tag, text, icon);
  }

  public DesktopAction(String tag, CsAction.ActionType type, String text, CsIcon icon, int keyAccelerator, String toolTip)
  {
    super(tag, type, text, icon, keyAccelerator, toolTip);
  }
}
