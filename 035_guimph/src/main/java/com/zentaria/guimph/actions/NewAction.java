package com.zentaria.guimph.actions;

import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.util.classes.UndoType;

/**
 * The desktop's "new": the window starts over with a new, empty model of the EMF layer.
 */
public class NewAction extends DesktopAction
{
  public static final String TAG = "new";

  public NewAction()
  {
    super(TAG, "New", null);
  }

  protected void doAction()
  {
    getDesktop().setEMFModel(ModelInternalUtil.createLocalEMFModel());
  }

  public UndoType getUndoType()
  {
    return UndoType.CLEAR_UNDO_STACK;
  }
}
