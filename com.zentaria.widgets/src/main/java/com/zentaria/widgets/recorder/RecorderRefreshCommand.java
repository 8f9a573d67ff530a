/*
 * Records a refresh of a widget and an item tag as a widget change of type ANY, with no script
 * text. markTreeRefresh switches the change type from REFRESH to REFRESHTREE and must be called
 * before toWidgetChange for the tree form to be recorded.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.widgets.changes.WidgetChange;

public class RecorderRefreshCommand
  extends RecorderCommand
{
  private String widgetTag;
  private String itemTag;
  private WidgetChange.ChangeType changeType = WidgetChange.ChangeType.REFRESH;
  
  public RecorderRefreshCommand(String dialogName, String title, String widgetTag, String itemTag)
  {
    super(dialogName, title);
    this.widgetTag = widgetTag;
    this.itemTag = itemTag;
  }
  
  @Override
  public String getTag3()
  {
    return null;
  }
  
  @Override
  protected WidgetChange toWidgetChange()
  {
    return new WidgetChange(this.kind, this.widgetName, this.widgetTag, this.itemTag, 
      WidgetChange.WidgetType.ANY, this.changeType);
  }
  
  @Override
  public String getKey()
  {
    // The item tag is left out of the key, so refreshes of different items in one widget share a
    // key.
    return getClass().getName() + "$" + this.widgetName + "$" + this.widgetTag;
  }
  
  public void markTreeRefresh()
  {
    this.changeType = WidgetChange.ChangeType.REFRESHTREE;
  }
}
