/*
 * Table action that runs one of four operations on an EquTable: add a row, delete the selected
 * row, or load or save the table through a text file the user picks. Its tag, label and icon come
 * from its Type, and getUndoType reports whether the operation can be undone.
 */
package com.zentaria.guiappl.view;

import com.zentaria.gui.CsApplication;
import com.zentaria.gui.DesktopWindow;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

import java.io.File;

public class EquTableAction extends CsAction {
  
  public enum Type {
    DELETE("delete", "Delete", "delete_selected.png"),
    ADD("add", "Add", "add_row.png"),
    LOAD("load", "Load_from_file", "open.png"),
    SAVE("save", "Save_to_file", "save.png");
    private String tag;
    private String text;
    private String icon;
    
    private Type(String tag, String text, String icon) {
      this.tag = tag;
      this.text = text;
      this.icon = icon;
    }
    
    public String getTag() {
      return tag;
    }
  };
  
  private Type type;
  private EquTable table;
  private DesktopWindow window;
  
  public EquTableAction(Type type, EquTable table) {
    // The icon is built from the type's file name; every listed type has one.
    super(type.tag, type.text, type.icon == null ? null : new CsIcon(type.icon));
    this.table = table;
    this.type = type;
    // The desktop is captured when the action is created, not when it runs.
    this.window = CsApplication.getInstance().getActiveDesktop();
  }
  
  @Override
  protected void performAction() {
    switch (type) {
      case DELETE: table.deleteRow(); break;
      case ADD: table.addRow(); break;
      case LOAD: 
      case SAVE: 
        // Load and save share one file dialog. The mode argument is 0 for load and 1 for save, and
        // only text files are offered.
        String filePath = ((MphDesktopWindow) window).selectFile(getText(), 
            Preferences.getInstance().getPreference("file.defaultlocations.all"),
            type == Type.LOAD ? 0 : 1,
            new FlFileTypes.Type[] { FlFileTypes.Type.TEXT });
        // A null path ends the action without any change.
        if (filePath == null) // User has pressed cancel
          return;
        if (type == Type.LOAD)
          try {
            table.loadFromFile(new File(filePath));
          } catch (Exception exception) {
            // Checked exceptions, such as a missing file, are rethrown wrapped in FlException.
            throw new FlException(exception);
          } 
        else
          try {
            table.saveToFile(new File(filePath));
          } catch (Exception exception) {
            throw new FlException(exception);
          } 
    }
  }
  
  @Override
  public UndoType getUndoType() {
    switch (type) {
    case DELETE: 
    case ADD:
    case LOAD: return UndoType.UNDOABLE;
    // Save changes no model data, so it is the one type that reports no undo.
    case SAVE: return UndoType.NONE;
    }
    // Reached only for a type the switch does not list.
    throw new IllegalStateException("Unknown action type.");
  }
}
