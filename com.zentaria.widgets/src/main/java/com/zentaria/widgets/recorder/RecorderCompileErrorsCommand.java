/*
 * Records a code area's compile errors as one COMPILE_ERRORS WidgetChange carrying the errors
 * array, writes no X-command line, and builds its key from widgetName and tag only, so it matches
 * regardless of errors or container.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.widgets.changes.WidgetChange;

public class RecorderCompileErrorsCommand extends RecorderCommand
{
  private String tag;
  private String container;
  private String[][] errors;
  
  public RecorderCompileErrorsCommand(String kind, String widgetName, String tag, String container, String[][] errors)
  {
    super(kind, widgetName);
    this.tag = tag;
    this.errors = errors;
    this.container = container;
  }
  
  @Override
  public String getTag3()
  {
    return null;
  }
  
  @Override
  protected WidgetChange toWidgetChange()
  {
    return new WidgetChange(kind, widgetName, tag, container, WidgetChange.WidgetType.CODEAREA, WidgetChange.ChangeType.COMPILE_ERRORS, this.errors);
  }
  
  @Override
  public String getKey()
  {
    return getClass().getName() + "$" + widgetName + "$" + tag;
  }
}
