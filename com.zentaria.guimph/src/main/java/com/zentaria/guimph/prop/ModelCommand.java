package com.zentaria.guimph.prop;

import org.eclipse.emf.common.command.AbstractCommand;

/**
 * A change of a model made from the GUI (a settings field, a dialog's OK), run on the undo stack of
 * the model's window: perform makes the change. The model records its own changes, so the command
 * itself cannot be undone.
 */
public abstract class ModelCommand extends AbstractCommand
{
  private final Object model;

  /** A change of a model of the EMF layer (the desktop's model tree). */
  public ModelCommand(com.zentaria.model.internal.Model model)
  {
    this.model = model;
  }

  /** A change of a model of the db layer (an application builder's model). */
  public ModelCommand(com.zentaria.model.dbimodel.Model model)
  {
    this.model = model;
  }

  /** The model the command changes. */
  public Object getModel()
  {
    return model;
  }

  @Override
  protected boolean prepare()
  {
    return true;
  }

  @Override
  public boolean canUndo()
  {
    return false;
  }

  public void execute()
  {
    perform();
  }

  public void redo()
  {
    perform();
  }

  /** Makes the change. */
  public abstract void perform();
}
