package com.zentaria.guimph.actions;

import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;

/**
 * The button of a menu of targets (the results tables a value is evaluated into, the windows a plot
 * is shown in): it runs the action of the target chosen last.
 */
public abstract class ExecuteAction extends MphAction
{
  private String tableAction;

  public ExecuteAction(String tag, CsIcon icon, int keyAccelerator, String text)
  {
    super(tag, CsAction.ActionType.PUSH, text, icon, keyAccelerator, text);
  }

  /** Chooses the action the button runs, by tag. */
  public void setTableAction(String tableAction)
  {
    this.tableAction = tableAction;
  }

  public String getTableAction()
  {
    return tableAction;
  }

  /** Runs the chosen action; nothing when none was chosen. */
  protected void doAction()
  {
    if (tableAction != null)
      getDesktop().getActionManager().getAction(new CsActionInfo(tableAction)).triggerAction();
  }

  /** The chosen action is recorded and undone as itself. */
  public UndoType getUndoType()
  {
    return UndoType.NONE;
  }
}
