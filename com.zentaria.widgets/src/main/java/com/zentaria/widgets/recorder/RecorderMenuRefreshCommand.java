/*
 * Records a request to refresh a menu and renders it as a script call chosen by the recording
 * type; it yields no widget change. The three-argument constructor records a TOOLBAR refresh and
 * keeps the empty view tag, and the five-argument one takes the type and view tag. Matching
 * compares this view tag with the last segment of the other command's key, which for this class is
 * the other command's view tag.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.widgets.changes.WidgetChange;

public class RecorderMenuRefreshCommand
  extends RecorderCommand
{
  public static enum RecordingType
  {
    SECTION,  WIDGET,  TOOLBAR,  TOOLBAR_LOCAL,  GRAPHICS;
    
    private RecordingType() {}
  }
  
  private RecordingType recordingType;
  private String menuTag;
  /**
   * Empty by default, which the three-argument constructor keeps, so that form's key ends in an
   * empty segment.
   */
  private String viewTag = "";
  
  public RecorderMenuRefreshCommand(String dialogName, String title, String menuTag)
  {
    super(dialogName, title);
    if (menuTag == null) {
      throw new IllegalArgumentException("Menu tag must not be null in recording.");
    }
    this.recordingType = RecordingType.TOOLBAR;
    this.menuTag = menuTag;
  }
  
  public RecorderMenuRefreshCommand(String dialogName, String title, String menuTag, RecordingType recordingType, String viewTag)
  {
    super(dialogName, title);
    if (menuTag == null) {
      throw new IllegalArgumentException("Menu tag must not be null in recording.");
    }
    if (recordingType == null) {
      throw new IllegalArgumentException("Widget recording type must not be null.");
    }
    this.recordingType = recordingType;
    this.menuTag = menuTag;
    this.viewTag = viewTag;
  }
  
  @Override
  public String getTag3()
  {
    switch (this.recordingType)
    {
    case TOOLBAR_LOCAL: 
      return "x.refreshMenuInLocalToolbar(\"" + this.viewTag + "\", \"" + this.menuTag + "\");";
    case TOOLBAR: 
      return "x.refreshMenuInToolbar(\"" + this.menuTag + "\");";
    case SECTION: 
      return "xdlg.sectionMenuRefresh(\"" + this.viewTag + "\", \"" + this.menuTag + "\");";
    case WIDGET: 
      // A view tag ending in _toolbar picks the toolbar call; e.g. view "main_toolbar" and menu
      // "m" give xdlg.toolbarMenuRefresh("main_toolbar", "m");.
      if (this.viewTag.endsWith("_toolbar")) {
        return "xdlg.toolbarMenuRefresh(\"" + this.viewTag + "\", \"" + this.menuTag + "\");";
      }
      return "xdlg.widgetMenuRefresh(\"" + this.viewTag + "\", \"" + this.menuTag + "\");";
    case GRAPHICS: 
      // The graphics refresh call takes neither the menu tag nor the view tag.
      return "x.refreshGraphicsContextMenu();";
    }
    throw new RuntimeException("No X-command translation found for RecorderMenuRefreshCommand of type " + this.recordingType);
  }
  
  @Override
  public String getSummary()
  {
    return this.menuTag;
  }
  
  @Override
  protected WidgetChange toWidgetChange()
  {
    return null;
  }
  
  @Override
  public String getKey()
  {
    return getClass().getName() + "$" + this.recordingType + "$" + this.menuTag + "$" + this.viewTag;
  }
  
  @Override
  protected boolean matchesCommand(RecorderCommand other)
  {
    // The class-name check makes sure the other key has this class's layout, so its text after the
    // last '$' is its view tag; the menu tag and the type are not compared.
    return (matchesIdentity(other)) && 
      (other.getClass().getName().equals(getClass().getName())) && 
      (lastSegment(other.getKey()).equals(this.viewTag));
  }
  
  private static String lastSegment(String key)
  {
    // Returns the text after the last '$', or the whole key when there is none, because
    // lastIndexOf then gives -1 and the substring starts at 0.
    return key.substring(key.lastIndexOf('$') + 1);
  }
}
