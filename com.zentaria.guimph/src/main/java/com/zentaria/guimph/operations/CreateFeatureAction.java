package com.zentaria.guimph.operations;

import com.zentaria.guimph.actions.CreateOperationAction;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.edit.operations.IGuiOperation;
import com.zentaria.model.operations.IBatchOperation;
import com.zentaria.model.operations.ICoordsysOperation;
import com.zentaria.model.operations.IFunctionOperation;
import com.zentaria.model.operations.IGeomOperation;
import com.zentaria.model.operations.IMeshOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IProbeOperation;
import com.zentaria.model.operations.ISelectionOperation;
import com.zentaria.util.classes.UndoType;

import java.util.Locale;

/**
 * Adds a feature of the operation to the feature list of the selected node's sequence, as the
 * model API's create does, under a new tag made of the operation's short name. Its tag is the
 * sequence's prefix and the operation's name as the menu asks for it, which may name an operation
 * of another id (LiveLinkSolidWorks is the operation LiveLinkCAD).
 */
public class CreateFeatureAction extends CreateOperationAction
{
  private final GuiSequenceOperation sequence;
  private final String operationName;

  public CreateFeatureAction(String operationName, IOperation operation, GuiSequenceOperation sequence, IGuiOperation feature)
  {
    super(sequence.getPrefix(), operation, feature);
    setTag(sequence.getPrefix() + operationName);
    this.sequence = sequence;
    this.operationName = operationName;
  }

  protected void doAction()
  {
    sequence.createFeature(getTreeNode(), shortName(getOperation()), operationName);
  }

  /** The short name of the operation, of which its features' tags are made. */
  static String shortName(IOperation op)
  {
    if (op instanceof IGeomOperation)
      return ((IGeomOperation) op).getShortName();
    if (op instanceof IMeshOperation)
      return ((IMeshOperation) op).getShortName();
    if (op instanceof IFunctionOperation)
      return ((IFunctionOperation) op).getShortName();
    if (op instanceof ICoordsysOperation)
      return ((ICoordsysOperation) op).getShortName();
    if (op instanceof IProbeOperation)
      return ((IProbeOperation) op).getShortName();
    if (op instanceof ISelectionOperation)
      return ((ISelectionOperation) op).getShortName();
    if (op instanceof IBatchOperation)
      return ((IBatchOperation) op).getShortName();
    AnalysisID analysis = AnalysisID.idToOperationID.get(op.getID());
    return analysis != null ? analysis.shortName() : op.getID().toLowerCase(Locale.ENGLISH);
  }

  protected UndoType getUndoType()
  {
    return UndoType.UNDOABLE;
  }
}
