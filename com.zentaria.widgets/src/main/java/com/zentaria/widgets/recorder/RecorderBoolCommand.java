/*
 * Records a single true/false widget state change and translates it into up to three outputs: a
 * WidgetChange for replay, a Java X-command line, and an XML X-command element name with
 * attribute/value pairs. Each translating method switches on the same recordingType, so every enum
 * constant needs a case in each switch or that method reaches its trailing RuntimeException. Only
 * CHECK, CHECK_BORDER, TOGGLE_BUTTON, RADIO and DOCSKIP produce X-command output. DOCSKIP produces
 * no WidgetChange and is excluded from enabling and matching.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.util.convert.BooleanConverter;
import com.zentaria.widgets.changes.WidgetChange;

public class RecorderBoolCommand
  extends RecorderCommand
{
  /**
   * Not part of getKey, so two commands that differ only in this value have equal keys.
   */
  private boolean selected;
  private String tag;
  /**
   * May be null, since it is never checked; getKey then contains the text null in its place.
   */
  private String container;
  private RecordingType recordingType;
  
  /**
   * Rejects a null or empty tag and a null recordingType; container is accepted as null, and kind
   * and widgetName are passed to the base class unchecked.
   */
  public RecorderBoolCommand(String kind, String widgetName, String tag, String container, RecordingType recordingType, boolean selected)
  {
    super(kind, widgetName);
    if ((tag == null) || (tag.length() == 0)) {
      throw new IllegalArgumentException("Widget tag must not be empty in recording.");
    }
    if (recordingType == null) {
      throw new IllegalArgumentException("Widget recording type must not be null.");
    }
    this.tag = tag;
    this.container = container;
    this.selected = selected;
    this.recordingType = recordingType;
  }
  
  public boolean isSelected()
  {
    return selected;
  }
  
  @Override
  protected WidgetChange toWidgetChange()
  {
    // Every current constant has a case, so the throw below is reached only if the enum gains a
    // constant that is not handled here. The boolean is stored in the change through
    // BooleanConverter.toValue.
    switch (recordingType)
    {
    // RADIO, CHECK, TOGGLE_BUTTON and CHECK_BORDER record a VALUE change on their own widget type;
    // the other types target WidgetType.ANY or DESKTOP with a change type for the property.
    case EDITABLE: 
      return new WidgetChange(kind, widgetName, tag, container, WidgetChange.WidgetType.ANY, WidgetChange.ChangeType.EDITABLE, BooleanConverter.toValue(selected));
    case RADIO: 
      return new WidgetChange(kind, widgetName, tag, container, WidgetChange.WidgetType.RADIO, WidgetChange.ChangeType.VALUE, BooleanConverter.toValue(selected));
    case CHECK: 
      return new WidgetChange(kind, widgetName, tag, container, WidgetChange.WidgetType.CHECKBOX, WidgetChange.ChangeType.VALUE, BooleanConverter.toValue(selected));
    case RIBBONTAB_SELECT: 
      return new WidgetChange(kind, widgetName, tag, container, WidgetChange.WidgetType.ANY, WidgetChange.ChangeType.SELECT, BooleanConverter.toValue(selected));
    case TOGGLE_BUTTON: 
      return new WidgetChange(kind, widgetName, tag, container, WidgetChange.WidgetType.TOGGLE_BUTTON, WidgetChange.ChangeType.VALUE, BooleanConverter.toValue(selected));
    case VISIBLE: 
      return new WidgetChange(kind, widgetName, tag, container, WidgetChange.WidgetType.ANY, WidgetChange.ChangeType.VISIBLE, BooleanConverter.toValue(selected));
    case VISIBLE_HIDE: 
      return new WidgetChange(kind, widgetName, tag, container, WidgetChange.WidgetType.ANY, WidgetChange.ChangeType.VISIBLE_HIDE, BooleanConverter.toValue(selected));
    case VISIBLE_COLLAPSE: 
      return new WidgetChange(kind, widgetName, tag, container, WidgetChange.WidgetType.ANY, WidgetChange.ChangeType.VISIBLE_COLLAPSE, BooleanConverter.toValue(selected));
    case WIDTH_UPDATE: 
      return new WidgetChange(kind, widgetName, tag, container, WidgetChange.WidgetType.ANY, WidgetChange.ChangeType.WIDTH_UPDATE, BooleanConverter.toValue(selected));
    case CHECK_BORDER: 
      return new WidgetChange(kind, widgetName, tag, container, WidgetChange.WidgetType.CHECKBORDERPANEL, WidgetChange.ChangeType.VALUE, BooleanConverter.toValue(selected));
    case ENABLED: 
      return new WidgetChange(kind, widgetName, tag, container, WidgetChange.WidgetType.ANY, WidgetChange.ChangeType.ENABLE, BooleanConverter.toValue(selected));
    case LINE_WRAP: 
      return new WidgetChange(kind, widgetName, tag, container, WidgetChange.WidgetType.ANY, WidgetChange.ChangeType.LINE_WRAP, BooleanConverter.toValue(selected));
    case DESKTOP_VISIBLE: 
      return new WidgetChange(kind, widgetName, tag, container, WidgetChange.WidgetType.DESKTOP, WidgetChange.ChangeType.DESKTOP_VISIBLE, BooleanConverter.toValue(selected));
    // Returning null makes the inherited getChanges return an empty array, so isRecording is false
    // for this type.
    case DOCSKIP: 
      return null;
    case DESKTOP_DIRTY: 
      return new WidgetChange(kind, widgetName, tag, container, WidgetChange.WidgetType.DESKTOP, WidgetChange.ChangeType.DESKTOP_DIRTY, BooleanConverter.toValue(selected));
    case FACTORY_SETTINGS: 
      return new WidgetChange(kind, widgetName, tag, container, WidgetChange.WidgetType.ANY, WidgetChange.ChangeType.FACTORY_SETTINGS, BooleanConverter.toValue(selected));
    case IS_RECORDING_CODE: 
      return new WidgetChange(kind, widgetName, tag, container, WidgetChange.WidgetType.ANY, WidgetChange.ChangeType.IS_RECORDING_CODE, BooleanConverter.toValue(selected));
    }
    throw new RuntimeException("No widget change translation found for RecorderBoolCommand of type '" + recordingType + "'.");
  }
  
  @Override
  public String getTag3()
  {
    // Builds one line of Java source for the four control types and DOCSKIP. Other types return
    // null, which getLines turns into an empty array and isEnabled2 into false. For example, CHECK
    // with tag opt and selected true gives xdlg.setCheck("opt", true);.
    switch (recordingType)
    {
    case EDITABLE: 
      return null;
    case RADIO: 
      // A radio option is recorded by its tag alone; the selected value is not written.
      return "xdlg.setRadio(\"" + tag + "\");";
    case CHECK: 
      return "xdlg.setCheck(\"" + tag + "\", " + selected + ");";
    case RIBBONTAB_SELECT: 
      return null;
    case TOGGLE_BUTTON: 
      return "xdlg.setToggleButton(\"" + tag + "\", " + selected + ");";
    case VISIBLE: 
      return null;
    case VISIBLE_HIDE: 
      return null;
    case VISIBLE_COLLAPSE: 
      return null;
    case WIDTH_UPDATE: 
      return null;
    case CHECK_BORDER: 
      return "xdlg.setCheckBorderPanel(\"" + tag + "\", " + selected + ");";
    case ENABLED: 
      return null;
    case LINE_WRAP: 
      return null;
    case DESKTOP_VISIBLE: 
      return null;
    case IS_RECORDING_CODE: 
      return null;
    case DESKTOP_DIRTY: 
      return null;
    case FACTORY_SETTINGS: 
      return null;
    case DOCSKIP: 
      // The only line that omits the tag, writing just the boolean, e.g. x.docSkip(false);.
      return "x.docSkip(" + selected + ");";
    }
    throw new RuntimeException("No X-command translation found for RecorderBoolCommand of type '" + recordingType + "'.");
  }
  
  @Override
  public String getCommandTag()
  {
    // Checkbox, check-border and toggle button all map to the STATE element and are told apart by
    // the control attribute in getArguments.
    switch (recordingType)
    {
    case CHECK_BORDER: 
    case CHECK: 
      return XMLXElement.STATE.getElementName();
    case TOGGLE_BUTTON: 
      return XMLXElement.STATE.getElementName();
    case RADIO: 
      return XMLXElement.OPTION.getElementName();
    case DOCSKIP: 
      return XMLXElement.DOCSKIP.getElementName();
    case EDITABLE: 
      return null;
    case RIBBONTAB_SELECT: 
      return null;
    case VISIBLE: 
      return null;
    case VISIBLE_HIDE: 
      return null;
    case VISIBLE_COLLAPSE: 
      return null;
    case WIDTH_UPDATE: 
      return null;
    case ENABLED: 
      return null;
    case LINE_WRAP: 
      return null;
    case DESKTOP_VISIBLE: 
      return null;
    case IS_RECORDING_CODE: 
      return null;
    case DESKTOP_DIRTY: 
      return null;
    case FACTORY_SETTINGS: 
      return null;
    }
    throw new RuntimeException("No XML X-command element name found for RecorderBoolCommand of type '" + recordingType + "'.");
  }
  
  @Override
  public String[] getArguments()
  {
    // Returns a flat array alternating attribute name and value, e.g. CHECK with tag opt and
    // selected false gives control, checkbox, tag, opt, selected, false. DOCSKIP returns an empty
    // array to go with its non-null element name, while types without XML output return null.
    switch (recordingType)
    {
    case TOGGLE_BUTTON: 
      return new String[] { "control", "togglebutton", "tag", tag, "selected", String.valueOf(selected) };
    case RADIO: 
      return new String[] { "value", tag };
    case CHECK: 
      return new String[] { "control", "checkbox", "tag", tag, "selected", String.valueOf(selected) };
    case CHECK_BORDER: 
      return new String[] { "control", "checkborder", "tag", tag, "selected", String.valueOf(selected) };
    case DOCSKIP: 
      return new String[0];
    case EDITABLE: 
      return null;
    case RIBBONTAB_SELECT: 
      return null;
    case VISIBLE: 
      return null;
    case VISIBLE_HIDE: 
      return null;
    case VISIBLE_COLLAPSE: 
      return null;
    case WIDTH_UPDATE: 
      return null;
    case ENABLED: 
      return null;
    case LINE_WRAP: 
      return null;
    case DESKTOP_VISIBLE: 
      return null;
    case IS_RECORDING_CODE: 
      return null;
    case DESKTOP_DIRTY: 
      return null;
    case FACTORY_SETTINGS: 
      return null;
    }
    throw new RuntimeException("No XML X-command attribute/value list defined for RecorderBoolCommand of type '" + recordingType + "'.");
  }
  
  @Override
  public boolean isEnabled()
  {
    // DOCSKIP is always reported disabled; every other type defers to the base class.
    switch (recordingType)
    {
    case DOCSKIP: 
      return false;
    }
    return super.isEnabled();
  }
  
  @Override
  protected boolean matchesCommand(RecorderCommand command)
  {
    // A DOCSKIP command never matches another command, so equalsCommand is false for it even
    // against an identical one.
    switch (recordingType)
    {
    case DOCSKIP: 
      return false;
    }
    return super.matchesCommand(command);
  }
  
  @Override
  public String getKey()
  {
    // Combines class, recording type, tag and container but not selected, so the base
    // matchesCommand treats commands for the same property of the same widget as matching even
    // when their values differ.
    return getClass().getName() + "$" + recordingType + "$" + tag + "$" + container;
  }
  
  /**
   * Selects which widget property the boolean describes, and so which branch each translating
   * method takes.
   */
  public static enum RecordingType
  {
    CHECK, 
    CHECK_BORDER, 
    DESKTOP_DIRTY, 
    DESKTOP_VISIBLE, 
    DOCSKIP, 
    EDITABLE, 
    ENABLED, 
    FACTORY_SETTINGS, 
    IS_RECORDING_CODE, 
    LINE_WRAP, 
    RADIO, 
    RIBBONTAB_SELECT, 
    TOGGLE_BUTTON, 
    VISIBLE, 
    VISIBLE_COLLAPSE, 
    VISIBLE_HIDE, 
    WIDTH_UPDATE;
    
    private RecordingType() {}
  }
}
