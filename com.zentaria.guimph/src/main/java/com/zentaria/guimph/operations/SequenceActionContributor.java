package com.zentaria.guimph.operations;

import com.zentaria.gui.AbstractActionContributor;
import com.zentaria.guimph.actions.UnavailableOperationAction;
import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.actions.CsActionManager;

/**
 * The actions of the sequences' GUI: build or run a sequence, and, asked for by tag (prefix of the
 * sequence's GUI + operation id), add a feature of an operation that an installed part provides; an operation
 * that none provides gets the action that tells so.
 */
public class SequenceActionContributor extends AbstractActionContributor
{
  private static final OperationType[] TYPES = { OperationType.GEOMETRY, OperationType.MESH, OperationType.SOLUTION,
    OperationType.ANALYSIS, OperationType.FUNCTION, OperationType.CAPEOPEN, OperationType.COORDSYS, OperationType.SELECTION,
    OperationType.PROBE, OperationType.BATCH, OperationType.COUPLING };

  public void addActions(CsActionManager actionManager)
  {
    for (RunSequenceAction.Type type : RunSequenceAction.Type.values())
      actionManager.addAction(new RunSequenceAction(type));
  }

  public CsAction getAction(CsActionInfo actionInfo)
  {
    String tag = actionInfo.getTag();
    for (OperationType type : TYPES)
    {
      IGuiOperation data = GuiOperationManager.createSequenceData(type);
      if (!(data instanceof GuiSequenceOperation) || !tag.startsWith(((GuiSequenceOperation) data).getPrefix()))
        continue;
      GuiSequenceOperation sequence = (GuiSequenceOperation) data;
      String op = tag.substring(sequence.getPrefix().length());
      try
      {
        IOperation operation = OperationManager.create(type, op);
        return new CreateFeatureAction(op, operation, sequence, GuiOperationManager.createFeatureData(type, op));
      }
      catch (FlException e)
      {
        return new UnavailableOperationAction(sequence.getPrefix(), type, op);
      }
    }
    return null;
  }
}
