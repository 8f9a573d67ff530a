package com.zentaria.guimph.actions;

import com.zentaria.model.edit.operations.IGuiOperation;
import com.zentaria.model.operations.IOperation;

/**
 * An operation action that creates the operation's feature in the target list.
 */
public abstract class CreateOperationAction extends OperationAction
{
  public CreateOperationAction(String prefix, IOperation operation, IGuiOperation guiOperation)
  {
    super(prefix, operation, guiOperation);
  }
}
