/*
 * Imports table data from a file the user picks into the selected table feature.
 * preDoGuiThreadAction runs before doAction, asks for the file and stores the path in
 * selectedFile. doAction reads the path from there.
 */
package com.zentaria.guipost.actions;

import com.zentaria.guimph.actions.ModelAction;
import com.zentaria.guimph.progress.ProgressType;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.UndoType;

public class ImportTableAction extends ModelAction {

  private String selectedFile;

  public ImportTableAction() {
    this("table_import", "#table_import");
  }


  /**
   * Lets subclasses reuse the import flow under another tag and label; no icon is given.
   */
  protected ImportTableAction(String tag, String actionName) {
    super(tag, actionName, null); 
  }
  
  
  protected ProgressType getProgressType() {
    return ProgressType.IMPORT;
  }

  public boolean isSuppressed() {
    return false;
  }

  @Override
  protected void preDoGuiThreadAction() {
    super.preDoGuiThreadAction();
    FlFileTypes.Type[] fileTypes = { FlFileTypes.Type.TABLE };
    selectedFile = getDesktop().selectFile("Import", null,
        0, fileTypes);
  }

  protected void doAction() {
    // A null selection skips the import and leaves the table unchanged; otherwise the tree node
    // must be a TableFeature.
    if (selectedFile != null) {
      TableFeature tf = (TableFeature) getTreeNode();
      tf.importData(selectedFile);
    }
  }

  protected UndoType getUndoType() {
    return UndoType.NOT_UNDOABLE;
  }

}
