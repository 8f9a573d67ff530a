package com.zentaria.guimph.actions;

import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

/**
 * An action of the model tree's nodes: it works on the selected node.
 */
public abstract class ModelTreeAction extends ModelAction
{
  public ModelTreeAction(String tag, String text, CsIcon icon, int keyAccelerator)
  {
    super(tag, CsAction.ActionType.PUSH, text, icon, keyAccelerator, null);
  }

  public ModelTreeAction(String tag, CsAction.ActionType type, String text, CsIcon icon, int keyAccelerator, String toolTip)
  {
    super(tag, type, text, icon, keyAccelerator, toolTip);
  }

  protected Object getSelectedNode()
  {
    return getSelectedObject();
  }

  /** Whether the action is recorded in the model's history. */
  public boolean isRecordable()
  {
    return true;
  }

  /** Whether the action adds a selection to the selected node. */
  public boolean isAddSelectionAction()
  {
    return false;
  }
}
