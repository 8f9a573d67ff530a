/*
 * Handles the table import button: it supplies the "Import..." label for the action and reports
 * UndoType.NONE, so running it records no undo step.
 */
package com.zentaria.post.table;

import com.zentaria.nativeutil.properties.ActionContext;
import com.zentaria.nativeutil.properties.ActionHandler;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.util.classes.UndoType;

public class ImportAction implements ActionHandler
{
  public String getActionName(ActionContext context)
  {
    return "Import...";
  }

  public void activate(Property property)
  {
  }
  public void action(ActionContext context) {
  }

  public UndoType getUndoType(ActionContext context) {
    return UndoType.NONE;
  }
}
