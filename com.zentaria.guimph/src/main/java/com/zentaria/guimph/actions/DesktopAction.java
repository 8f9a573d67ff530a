package com.zentaria.guimph.actions;

import com.zentaria.guimph.MphDesktopWindow;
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

  public DesktopAction(String tag, String text, CsIcon icon, CsAction.KeyboardAccelerator... accelerators)
  {
    super(tag, text, icon, accelerators);
  }

  public DesktopAction(String tag, CsAction.ActionType type, String text, CsIcon icon, String toolTip,
    CsAction.KeyboardAccelerator... accelerators)
  {
    super(tag, type, text, icon, toolTip, accelerators);
  }

  /**
   * An action that runs a command of the desktop under a tag of its own.
   *
   * @param commandTag the tag the action is recorded and found under
   */
  public DesktopAction(String tag, String commandTag, CsAction.ActionType type, String text, CsIcon icon,
    CsAction.KeyboardAccelerator... accelerators)
  {
    super(tag, type, text, icon, null, accelerators);
    this.commandTag = commandTag;
  }

  private String commandTag;

  @Override
  public String getCommandTag()
  {
    return commandTag != null ? commandTag : super.getCommandTag();
  }

  /** The desktop windows of the model: the window, its main window and its secondary windows. */
  public MphDesktopWindow getDesktopManager()
  {
    return getDesktop();
  }
}
