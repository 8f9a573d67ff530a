/*
 * Creates a numerical feature of one operation type inside the selected numerical feature list,
 * tagged from the operation's short name.
 */
package com.zentaria.guipost.actions;

import com.zentaria.guimph.actions.OperationAction;
import com.zentaria.model.edit.operations.IGuiOperation;
import com.zentaria.model.internal.NumericalFeatureList;
import com.zentaria.model.operations.INumericalOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.util.classes.UndoType;

public class CreateNumericalAction extends OperationAction {
  private String operationId;
  private String shortName;
  
  public CreateNumericalAction(IOperation operation, IGuiOperation guiOp) {
    super("numerical_", operation, guiOp);
    this.operationId = operation.getID();
    this.shortName = ((INumericalOperation) operation).getShortName(); 

  }
  
  protected void doAction() {
    // The tree node must be a NumericalFeatureList. uniquetag turns the short name into a tag not
    // yet used in that list before create adds the feature.
    NumericalFeatureList nfl = (NumericalFeatureList) getTreeNode();
    nfl.create(nfl.uniquetag(this.shortName), this.operationId);
  }

  public boolean isSuppressed() {
    return true;
  }

  protected UndoType getUndoType() {
    return UndoType.UNDOABLE;
  }

}
