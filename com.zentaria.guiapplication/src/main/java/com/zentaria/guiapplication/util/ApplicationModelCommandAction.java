/*
 * Context action that either clears all meshes of the current model or clears the solution data of
 * each of its solver sequences, chosen by the Type given at construction. Type takes its text and
 * icon from the matching FileAction type and adds its own tag, and the constructor passes all
 * three to the superclass.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.guimph.actions.FileAction;
import com.zentaria.guimph.actions.MphContextAction;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;

import java.util.Iterator;

public class ApplicationModelCommandAction extends MphContextAction
{
  public static enum Type
  {
    /**
     * Text and icon come from the FileAction constant of the same name, so both actions show the
     * same label and image under this enum's own tag.
     */
    CLEARMESHES("model_clear_meshes", FileAction.Type.CLEARMESHES.getText(), FileAction.Type.CLEARMESHES.getIcon()), 

    CLEARSOLUTIONS("model_clear_solutions", FileAction.Type.CLEARSOLUTIONS.getText(), FileAction.Type.CLEARSOLUTIONS.getIcon());
    
    String text;
    String tag;
    String icon;
    
    private Type(String tag, String text, String icon) { this.text = text;
      this.tag = tag;
      this.icon = icon;
    }
    
    public String getTag() {
      return this.tag;
    }
    
    public String getText() {
      return this.text;
    }
    
    public String getIcon() {
      return this.icon;
    }
  }
  
  private final Type type;
  
  public ApplicationModelCommandAction(Type type) {
    super( type.getTag(), type.getText(), new CsIcon(type.getIcon()));
    this.type = type;
  }
  
  /**
   * Clearing meshes or solutions is reported as NO_UNDO, so it cannot be undone.
   */
  protected UndoType getUndoType() {
    return UndoType.NO_UNDO;
  }
  
  protected void doAction() {
    switch (type) {
      case CLEARMESHES: 
        getModel().mesh().clearMeshes();
        break;
      case CLEARSOLUTIONS: 
        // The iterator is raw, so each element is cast, and anything that is not a SolverSequence
        // would throw ClassCastException.
        for (Iterator iterator = getModel().sol().iterator(); iterator.hasNext();) {
          SolverSequence sol = (SolverSequence) iterator.next();
          sol.clearSolutionData();
        }
        break;
    }
  }
}
