/*
 * Records a method-editor change by holding a ready-made widget change and returning it as is,
 * with no script text. Its key uses only the inherited kind and widget name, so changes to the
 * same editor share a key.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.widgets.changes.WidgetChange;

public class RecorderMethodEditorCommand
  extends RecorderCommand
{
  private final WidgetChange widgetChange;
  
  public RecorderMethodEditorCommand(String dialogName, String title, WidgetChange widgetChange)
  {
    super(dialogName, title);
    this.widgetChange = widgetChange;
  }
  
  @Override
  public String getTag3()
  {
    return null;
  }
  
  @Override
  protected WidgetChange toWidgetChange()
  {
    return this.widgetChange;
  }
  
  @Override
  public String getKey()
  {
    return getClass().getName() + "$" + this.kind + "$" + this.widgetName;
  }
}
