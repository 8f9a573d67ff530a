/*
 * Base for actions on a desktop window's own view arrangement; each of its three constructors
 * passes its arguments unchanged to MphAction, matching that class's forms with and without an
 * action type, tool tip and keyboard accelerators.
 */
package com.zentaria.guimph.actions;

import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

/**
 * An action on the arrangement of its desktop window's views (tile, stack).
 */
public abstract class DesktopWindowAction extends MphAction
{
  public DesktopWindowAction(String tag, String text, CsIcon icon)
  {
    super(tag, text, icon);
  }

  public DesktopWindowAction(String tag, String text, CsIcon icon, CsAction.KeyboardAccelerator... accelerators)
  {
    super(tag, text, icon, accelerators);
  }

  public DesktopWindowAction(String tag, CsAction.ActionType type, String text, CsIcon icon, String toolTip,
    CsAction.KeyboardAccelerator... accelerators)
  {
    super(tag, type, text, icon, toolTip, accelerators);
  }
}
