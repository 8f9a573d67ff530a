package com.zentaria.guimph.actions;

import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.classes.UndoType;

/**
 * The action of an operation that a menu names and no installed part provides (a module this
 * program does not hold): it stands in the menu under the operation's action tag, and when chosen
 * asks the operation manager for the operation, which fails with its own message.
 */
public class UnavailableOperationAction extends ModelAction
{
  private final OperationType type;
  private final String operationId;

  public UnavailableOperationAction(String prefix, OperationType type, String operationId)
  {
    super(prefix + operationId, operationId, null);
    this.type = type;
    this.operationId = operationId;
  }

  protected void doAction()
  {
    OperationManager.create(type, operationId);
  }

  protected UndoType getUndoType()
  {
    return UndoType.NONE;
  }
}
