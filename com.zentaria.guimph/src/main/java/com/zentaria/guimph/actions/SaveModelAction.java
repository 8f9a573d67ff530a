package com.zentaria.guimph.actions;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

/**
 * An action that saves the window's model (to a file of its own choosing); once it ran, the model
 * counts as saved: updateSavedState.
 */
public abstract class SaveModelAction extends MphAction
{
  public SaveModelAction(String tag, String text, CsIcon icon, CsAction.KeyboardAccelerator... accelerators)
  {
    super(tag, text, icon, accelerators);
  }

  /** The model the action saves: the window's. */
  protected Model getCurrentModel()
  {
    return getModel();
  }

  @Override
  protected UndoType getUndoType()
  {
    return UndoType.SAVE;
  }

  /** The model was saved: the window's model has no unsaved changes, its undo stack marks the save. */
  public void updateSavedState()
  {
    getDesktop().getCommandStack().saveIsDone();
    getDesktop().setDirty(false);
  }

  @Override
  protected void performAction()
  {
    super.performAction();
    updateSavedState();
  }
}
