package com.zentaria.guimph.actions;

import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

/**
 * An action of a model's desktop window; the plain one brings the window to the front (the window's
 * own entry in the windows menu).
 */
public class MphDesktopAction extends DesktopAction
{
  public static final String TAG = "mph_desktop";

  public MphDesktopAction()
  {
    super(TAG, "Desktop", null);
  }

  public MphDesktopAction(String tag, String text, CsIcon icon)
  {
    super(tag, text, icon);
  }

  public MphDesktopAction(String tag, String text, CsIcon icon, CsAction.KeyboardAccelerator... accelerators)
  {
    super(tag, text, icon, accelerators);
  }

  public MphDesktopAction(String tag, CsAction.ActionType type, String text, CsIcon icon, String toolTip,
    CsAction.KeyboardAccelerator... accelerators)
  {
    super(tag, type, text, icon, toolTip, accelerators);
  }

  /** The main window of the model the action's window works on (the window itself, or the one it opened beside). */
  public com.zentaria.guimph.MphDesktopWindow getMainWindow()
  {
    return getDesktop().getPrimaryDesktop();
  }

  protected void doAction()
  {
    getDesktop().activate();
  }

  /** The action's work that follows doAction (an action whose doAction only prepares it); none here. */
  protected void doPerformAction()
  {
  }

  @Override
  protected void performAction()
  {
    super.performAction();
    doPerformAction();
  }

  public UndoType getUndoType()
  {
    return UndoType.NONE;
  }
}
