/*
 * Runs each action executor at once, with no undo or redo history, through one lazily created
 * shared instance; clear has nothing to drop.
 */
package com.zentaria.widgets.actions;

public class NoUndoRedoActionCommandStackHelper implements ICsActionCommandStackHelper {
  
  private static NoUndoRedoActionCommandStackHelper instance;
  
  private NoUndoRedoActionCommandStackHelper() { }
  
  public static NoUndoRedoActionCommandStackHelper getInstance() {
    if (instance == null) {
      instance = new NoUndoRedoActionCommandStackHelper();
    }
    return instance;
  }

  @Override
  public void clear() {
    //do nothing
  }

  @Override
  public void execute(CsActionExecutor executionCommand) {
    // Nothing is kept after the call, so the action cannot be undone.
    executionCommand.execute();
  }

}
