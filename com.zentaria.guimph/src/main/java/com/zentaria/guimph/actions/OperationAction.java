package com.zentaria.guimph.actions;

import com.zentaria.model.edit.operations.IGuiOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.widgets.CsIcon;

/**
 * An action that adds a feature of an operation to the selected node; its tag is the prefix of its
 * kind followed by the operation's id, for example "post_Surface".
 */
public abstract class OperationAction extends FeatureAction
{
  private final IOperation operation;

  /** Texted with the operation's description, with the icon of the operation's GUI. */
  public OperationAction(String prefix, IOperation operation, IGuiOperation guiOperation)
  {
    this(prefix, operation, guiOperation, operation.getDescription(), guiOperation.getIcon());
  }

  public OperationAction(String prefix, IOperation operation, IGuiOperation guiOperation, String text, String icon)
  {
    this(prefix, operation, text, icon);
  }

  public OperationAction(String prefix, IOperation operation, String text, String icon)
  {
    super(prefix + operation.getID(), text, icon == null ? null : new CsIcon(icon));
    this.operation = operation;
  }

  public IOperation getOperation()
  {
    return operation;
  }
}
