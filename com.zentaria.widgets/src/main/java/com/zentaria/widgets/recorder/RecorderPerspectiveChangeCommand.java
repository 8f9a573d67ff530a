/*
 * Records a perspective change as a PERSPECTIVE string command, passing the dialog name for the
 * first three base arguments, null for the fourth and newTag last. Its widget change is a DESKTOP
 * perspective change whose value pairs the inherited value with the perspective.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.widgets.CsPerspective;
import com.zentaria.widgets.changes.PerspectiveChangeValue;
import com.zentaria.widgets.changes.WidgetChange;

public class RecorderPerspectiveChangeCommand
  extends RecorderStringCommand
{
  private CsPerspective perspective;
  
  public RecorderPerspectiveChangeCommand(String dialogName, CsPerspective perspective, String newTag)
  {
    super(dialogName, dialogName, dialogName, null, RecorderStringCommand.RecordingType.PERSPECTIVE, newTag);
    this.perspective = perspective;
  }
  
  @Override
  protected WidgetChange toWidgetChange()
  {
    return new WidgetChange(this.kind, this.widgetName, this.tag, this.data, 
      WidgetChange.WidgetType.DESKTOP, WidgetChange.ChangeType.PERSPECTIVE, new PerspectiveChangeValue(this.value, this.perspective));
  }
}
