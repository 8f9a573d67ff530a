package com.zentaria.guimph.actions;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.actions.CsActionManager;

/**
 * An action that hands its triggering on to another action of its window, the target action of
 * getTargetActionTag (a ribbon button for an action of a menu, for example); it shows the target's
 * text.
 */
public abstract class ForwardingAction extends MphAction
{
  public ForwardingAction(String tag, CsIcon icon, String text)
  {
    super(tag, text, icon);
  }

  /** The tag of the action the triggering goes to. */
  public abstract String getTargetActionTag();

  /** The action manager of the action's window. */
  protected CsActionManager getActionManager()
  {
    return getDesktop().getActionManager();
  }

  /** The action the triggering goes to, from the window's actions. */
  protected CsAction getTargetAction()
  {
    return getActionManager().getAction(new CsActionInfo(getTargetActionTag()));
  }

  /** The action shows the text of its target. */
  protected void setActionText()
  {
    CsAction target = getTargetAction();
    if (target != null)
      setText(target.getText());
  }

  @Override
  protected void initialize(DesktopWindow window)
  {
    super.initialize(window);
    setActionText();
  }

  /** The target action makes the changes, on its own undo terms. */
  @Override
  protected UndoType getUndoType()
  {
    return UndoType.NONE;
  }

  @Override
  protected void doAction()
  {
    getTargetAction().triggerAction();
  }
}
