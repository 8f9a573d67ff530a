/*
 * Stands for method-editor code as a command group tied to a method id, adding no lines and no
 * widget change of its own. Its key is built from the method id alone, and it matches only another
 * such command with an equal id, without comparing members.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.widgets.changes.WidgetChange;

public class RecorderMethodEditorCodeCommand
  extends RecorderMultiCommand
{
  private final String methodId;
  
  public RecorderMethodEditorCodeCommand(String dialogName, String title, String methodId)
  {
    super(dialogName, title);
    this.methodId = methodId;
  }
  
  @Override
  protected WidgetChange toWidgetChange()
  {
    return null;
  }
  
  @Override
  public String[] getLines()
  {
    return new String[0];
  }
  
  @Override
  public String getKey()
  {
    return "record_method_editor_code_" + this.methodId;
  }
  
  @Override
  protected boolean matchesCommand(RecorderCommand other)
  {
    if ((other instanceof RecorderMethodEditorCodeCommand)) {
      return ((RecorderMethodEditorCodeCommand)other).methodId.equals(this.methodId);
    }
    return false;
  }
}
