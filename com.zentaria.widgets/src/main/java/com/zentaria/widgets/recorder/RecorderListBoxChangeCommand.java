/*
 * Records a list-box change as a widget change fetched from the handler each time toWidgetChange
 * runs, with no script text. Its key joins the class name, tag and parent tag, so two recordings
 * of the same list box share a key.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.widgets.changes.IListBoxChangeHandler;
import com.zentaria.widgets.changes.WidgetChange;

public class RecorderListBoxChangeCommand
  extends RecorderCommand
{
  private final String tag;
  private final String parentTag;
  private final IListBoxChangeHandler handler;
  
  public RecorderListBoxChangeCommand(String dialogName, String title, String tag, String parentTag, IListBoxChangeHandler handler)
  {
    super(dialogName, title);
    this.tag = tag;
    this.parentTag = parentTag;
    this.handler = handler;
  }
  
  @Override
  public String getTag3()
  {
    return null;
  }
  
  @Override
  protected WidgetChange toWidgetChange()
  {
    return this.handler.getChange();
  }
  
  @Override
  public String getKey()
  {
    return getClass().getName() + "$" + this.tag + "$" + this.parentTag;
  }
}
