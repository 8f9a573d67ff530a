/*
 * Records a list or combo recording in one of three modes and renders it as a script line, as XML
 * choice arguments or as a widget change. SINGLE_SELECT and MULTI_SELECT give script and XML
 * output but no widget change. VALUES_DESCR_COMBO gives no script text, an empty argument array
 * and a COMBOBOX list-items widget change. The mode also decides dirtiness: the two select modes
 * follow a system setting, and the combo mode always reports dirty.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.changes.WidgetChange;

public class RecorderListCommand
  extends RecorderCommand
{
  public static enum RecordingType
  {
    SINGLE_SELECT,  MULTI_SELECT,  VALUES_DESCR_COMBO;
    
    private RecordingType() {}
  }
  
  private String tag;
  private String parentTag;
  private String[] selectedValues;
  private String[] itemDescriptions;
  private RecorderListCommand.RecordingType recordingType;
  
  /**
   * The delegated constructor always sets MULTI_SELECT, so the mode must be overwritten after the
   * call; the value is wrapped in a one-element array for the shared storage.
   */
  public RecorderListCommand(String dialogName, String title, String tag, String parentTag, String value)
  {
    this(dialogName, title, tag, parentTag, new String[] { value });
    this.recordingType = RecorderListCommand.RecordingType.SINGLE_SELECT;
  }
  
  /**
   * Rejects a null or empty tag; the values array is stored as given, not copied.
   */
  public RecorderListCommand(String dialogName, String title, String tag, String parentTag, String[] values)
  {
    super(dialogName, title);
    if ((tag == null) || (tag.length() == 0)) {
      throw new IllegalArgumentException("Widget tag must not be empty in recording");
    }
    this.tag = tag;
    this.parentTag = parentTag;
    this.selectedValues = values;
    this.recordingType = RecorderListCommand.RecordingType.MULTI_SELECT;
  }
  
  /**
   * Used for VALUES_DESCR_COMBO, which other constructors cannot set; values and itemDescriptions
   * go unchanged into the widget change built by toWidgetChange.
   */
  public RecorderListCommand(String dialogName, String title, String tag, String parentTag, RecordingType rType, String[] values, String[] itemDescriptions)
  {
    super(dialogName, title);
    if ((tag == null) || (tag.length() == 0)) {
      throw new IllegalArgumentException("Widget tag must not be empty in recording");
    }
    if (rType == null) {
      throw new IllegalArgumentException("Widget recording type must not be null");
    }
    this.tag = tag;
    this.parentTag = parentTag;
    this.selectedValues = values;
    this.itemDescriptions = itemDescriptions;
    this.recordingType = rType;
  }
  
  @Override
  public String getTag3()
  {
    switch (this.recordingType)
    {
    case SINGLE_SELECT: 
      // Only the first value is written; e.g. tag "list1" with value "a" gives
      // xdlg.setSelected("list1", "a");.
      return "xdlg.setSelected(\"" + this.tag + "\", \"" + this.selectedValues[0] + "\");";
    case MULTI_SELECT: 
      // Joining with a quote-comma-quote separator and then wrapping in quotes builds quoted
      // literals, so {"a","b"} becomes "a", "b". An empty join is left unwrapped, so the literal
      // becomes new String[] {}.
      String valuesStr = FlStringUtil.delimitedString(this.selectedValues, "\", \"");
      if (valuesStr.length() > 0) {
        valuesStr = "\"" + valuesStr + "\"";
      }
      return "xdlg.setSelected(\"" + this.tag + "\", new String[] {" + valuesStr + "});";
    case VALUES_DESCR_COMBO: 
      return null;
    }
    throw new RuntimeException("No X-command translation found for RecorderListCommand of type RecordingType." + this.recordingType);
  }
  
  @Override
  public String getCommandTag()
  {
    switch (this.recordingType)
    {
    case SINGLE_SELECT: 
      return XMLXElement.CHOICE.getName();
    case MULTI_SELECT: 
      return XMLXElement.CHOICE.getName();
    case VALUES_DESCR_COMBO: 
      return null;
    }
    throw new RuntimeException("No XML X-command translation found for RecorderListCommand of type RecordingType." + this.recordingType);
  }
  
  @Override
  public String[] getArguments()
  {
    switch (this.recordingType)
    {
    case SINGLE_SELECT: 
      return new String[] { "control", "list", "tag", this.tag, "value", this.selectedValues[0] };
    case MULTI_SELECT: 
      String xmlValueStr = "";
      // An empty selection keeps the value empty; otherwise the values are space-joined and
      // trimmed, so {"a","b"} gives "a b" under the attribute "values", while one value uses
      // "value".
      if (this.selectedValues.length > 0) {
        xmlValueStr = FlStringUtil.delimitedString(this.selectedValues, " ").trim();
      }
      return new String[] {
      
        "control", "list", "tag", this.tag, this.selectedValues.length > 1 ? 
        
        "values" : "value", xmlValueStr };
    case VALUES_DESCR_COMBO: 
      return new String[0];
    }
    throw new RuntimeException("No XML X-command translation found for RecorderListCommand of type RecordingType." + this.recordingType);
  }
  
  @Override
  public boolean isEnabled()
  {
    return true;
  }
  
  @Override
  protected WidgetChange toWidgetChange()
  {
    switch (this.recordingType)
    {
    case SINGLE_SELECT: 
    case MULTI_SELECT: 
      return null;
    case VALUES_DESCR_COMBO: 
      return new WidgetChange(this.kind, this.widgetName, this.tag, this.parentTag, 
        WidgetChange.WidgetType.COMBOBOX, WidgetChange.ChangeType.LISTITEMS, this.selectedValues, this.itemDescriptions);
    }
    throw new RuntimeException("Recording not implemented");
  }
  
  @Override
  public boolean isDirty()
  {
    switch (this.recordingType)
    {
    case SINGLE_SELECT: 
    case MULTI_SELECT: 
      // Select recordings count as dirty only when the system setting asks for every list box
      // widget to be recorded.
      return SystemUtil.recordAllListBoxWidgets();
    case VALUES_DESCR_COMBO: 
      return true;
    }
    return false;
  }
  
  @Override
  public String getKey()
  {
    // The mode is part of the key, so a combo-items recording and a selection on the same tag get
    // different keys.
    return getClass().getName() + "$" + this.recordingType + "$" + this.tag + "$" + this.parentTag;
  }
}
