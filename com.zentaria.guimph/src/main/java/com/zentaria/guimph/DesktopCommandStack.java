package com.zentaria.guimph;

import com.zentaria.guimph.prop.ModelCommand;

import org.eclipse.emf.common.command.BasicCommandStack;

/**
 * The undo stack of a desktop window's model edits: the GUI's changes of the model (model
 * commands) run on it, and its listeners (the undo and redo actions) are told when it changed.
 */
public class DesktopCommandStack extends BasicCommandStack
{
  /** Runs the change of the model on the stack. */
  public void perform(ModelCommand command)
  {
    execute(command);
  }

  /** The listeners read the stack again (a view now offers other commands to undo). */
  public void refresh()
  {
    notifyListeners();
  }

  /** A change begun in a dialog was discarded: nothing was run, the listeners read the stack again. */
  public void cancel()
  {
    refresh();
  }
}
