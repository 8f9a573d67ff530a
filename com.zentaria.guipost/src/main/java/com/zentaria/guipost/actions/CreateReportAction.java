/*
 * Adds a report feature of one operation type to a report feature list, starting from either the
 * list node itself or one of its report features.
 */
package com.zentaria.guipost.actions;

import com.zentaria.guimph.actions.OperationAction;
import com.zentaria.model.edit.operations.IGuiOperation;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.internal.ReportFeatureList;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IReportOperation;
import com.zentaria.util.classes.UndoType;

public class CreateReportAction extends OperationAction {

  private String operationId;
  private String shortName;


  public CreateReportAction(IOperation operation, IGuiOperation guiOp) {
    super("report_", operation, guiOp);
    this.operationId = operation.getID();
    this.shortName = ((IReportOperation) operation).getShortName();
  }

  protected void doAction() {
    Object treeNode = getTreeNode();
    ReportFeatureList feature;
    // When an existing report feature is clicked, the list returned by its feature() is used, so
    // the new report goes into that list.
    if (treeNode instanceof ReportFeatureList)
      feature = (ReportFeatureList) treeNode;
    else
      feature = ((ReportFeature)treeNode).feature();
    // The short name is made unique within that list, so using the action repeatedly yields
    // distinct tags.
    String tag = feature.uniquetag(this.shortName);
    feature.create(tag, this.operationId);
  }

  public boolean isSuppressed() {
    return true;
  }

  protected UndoType getUndoType() {
    return UndoType.UNDOABLE;
  }

}
