/*
 * Static helpers that forward undo and redo calls to the undo manager of a model's root node. Most
 * methods reach that manager by casting the model to ModelDb and calling getRootNode. The two
 * clear methods instead go through model.getNode().getRoot() without a cast. Each cast throws
 * ClassCastException for a model that is not a ModelDb.
 */
package com.zentaria.model.util;

import com.zentaria.model.data.IUndoRedoStackListener;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbmodel.ModelDb;

public class UndoRedoUtil {
  public static boolean startUndoTransaction(Model model) {
    // Returns whatever the undo manager's startTransaction reports.
    return ((ModelDb)model).getRootNode().getUndoManager().startTransaction();
  }
  
  public static void undoTransaction(Model model) {
    ((ModelDb)model).getRootNode().getUndoManager().undo();
  }
  
  public static void redoTransaction(Model model) {
    ((ModelDb)model).getRootNode().getUndoManager().redo();
  }
  
  public static boolean canUndoTransaction(Model model) {
    return ((ModelDb)model).getRootNode().getUndoManager().canUndo();
  }
  
  public static boolean canRedoTransaction(Model model) {
    return ((ModelDb)model).getRootNode().getUndoManager().canRedo();
  }
  
  public static void setNumberUndoSteps(Model model, int maximalUndoLength) {
    ((ModelDb)model).getRootNode().getUndoManager().setMaximalUndoLength(maximalUndoLength);
  }
  
  public static void addUndoRedoListener(Model model, IUndoRedoStackListener undoRedoStackListener) {
    ((ModelDb)model).getRootNode().getUndoManager().addUndoRedoStackListener(undoRedoStackListener);
  }
  
  public static void removeUndoRedoListener(Model model, IUndoRedoStackListener undoRedoStackListener) {
    ((ModelDb)model).getRootNode().getUndoManager().removeUndoRedoStackListener(undoRedoStackListener);
  }
  
  public static void clearUndoStack(Model model) {
    model.getNode().getRoot().getUndoManager().clearUndoStack(true);
  }
  
  public static void clearRedoStack(Model model) {
    model.getNode().getRoot().getUndoManager().clearRedoStack();
  }
}
