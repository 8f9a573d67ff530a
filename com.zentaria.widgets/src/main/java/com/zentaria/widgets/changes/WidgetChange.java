/*
 * Describes one change to a widget as recorded for the client GUI: its target (name, label, id,
 * display id), the widget and change kinds, and an optional typed value. Every typed constructor
 * wraps its argument in a WidgetChangeValue and hands it to the full constructor, which fixes the
 * identifiers and kinds. After construction only the name, label, extra and GUI target type can
 * change. getValue never returns null, so callers can read the typed fields without checking.
 */
package com.zentaria.widgets.changes;

import com.zentaria.util.classes.TargetGuiType;
import com.zentaria.util.classes.FontSpec;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.widgets.CsIcon;

/**
 * The class contains information on changes in a CSWidget GUI element.
 */
public class WidgetChange {

  ///Possible widget changes of the client GUI.
  public enum ChangeType {
    ACTIVATE,
    ACTIVATE_NOFOCUS,
    ADD_COLUMNS,
    ADD_ROW,
    APPEND,
    BACK,
    BACKGROUND,
    BACKGROUND_IMAGE,
    BORDER_TEXT,
    CARD,
    CLOSE_TEMPORARY_VIEWS,
    COMPILE_ERRORS,
    COOKIE,
    CYCLE_TO_NEXT,
    CYCLE_TO_PREVIOUS,
    DESKTOP_DIRTY,
    DESKTOP_ICON,
    DESKTOP_TITLE,
    DESKTOP_VISIBLE,
    /**
     * Fixed change type of DisplayTableChange.
     */
    DISPLAY_TABLE_CHANGE,
    EDITABLE,
    ENABLE,
    ENHANCED_TOOLTIP,
    ENTER_SPECIAL_STATE,
    EXIT_SPECIAL_STATE,
    FACTORY_SETTINGS,
    /**
     * WidgetChangeRecorder's label filter compares constant names in lower case and never removes
     * commands for changes of this type, so renaming this constant changes that filtering.
     */
    FOCUS,
    FONT,
    FOREGROUND,
    FORMEDITOR,
    FORWARD,
    GET_EDITOR_CENTER,
    GET_OPEN_EDITORS,
    HIDE,
    HIDE_CONTAINER,
    ICON,
    INSERT,
    INSERT_ALWAYS,
    INSERT_RETURN,
    IS_RECORDING_CODE,
    KILL,
    LEAVE_TABLE_GRID_MODE,
    LINE_COLOR,
    LINE_WRAP,
    LISTBOX_DELTA,
    LISTITEMS,
    MAX_CHARS,
    MENU,
    METHODEDITOR,
    METHODEDITORCOMMAND,
    MOVE_TO_VIEW,
    INSERT_CODE,
    PACK_COLUMNS,
    PERSPECTIVE,
    PRECISION_FORMAT,
    REFRESH,
    REFRESHTREE,
    REMOVE_ROW,
    REMOVE_VIEW,
    RESET_DESKTOP,
    GET_SCREEN_SIZE,
    /**
     * Exempt by name from the recorder's label filter, like FOCUS.
     */
    SCROLL_INTO_VIEW,
    SCROLL_TO_END,
    SCROLL_TO_ROW,
    SELECT,
    SEND_SHOW_COMMAND,
    SETLOCATION,
    SETPAGE,
    SETURLSTRING,
    SET_ROW,
    SET_VIEW_FOCUS,
    SLIDER_MAX,
    SLIDER_MIN,
    SORTING,
    STACK,
    TAB,
    TABLE_DELTA,
    TEXT,
    TEXT_ALIGNMENT,
    TEXT_ENCLOSE,
    THICKNESS,
    TILE_HORIZONTALLY,
    TILE_VERTICALLY,
    TITLE,
    TOOLBAR,
    TOOLITEMS,
    TOOLTIP,
    TREE_DELTA,
    URL,
    /**
     * When changes are taken from the recorder, VALUE changes on CARDPANEL widgets are reduced to
     * the last one for each name, id and display id.
     */
    VALUE,
    VISIBLE,
    VISIBLE_HIDE,
    VISIBLE_COLLAPSE,
    WIDTH_UPDATE;
  }

  ///Possible types of CsWidgets
  public enum WidgetType {
    ACTION,
    ANY,
    BROWSER,
    CARDPANEL,
    /**
     * Card removed event.
     */
    CARDREMOVED,
    /**
     * Card disposed event.
     */
    CARDDISPOSED, 
    CHECKBORDERPANEL,
    CHECKBOX,
    CODEAREA,
    COLOR,
    COMBOBOX,
    CURSOR,
    DESKTOP,
    /**
     * Fixed widget type of DisplayTableChange.
     */
    DISPLAYTABLE,
    DIVIDER,
    EQUATIONLABEL,
    FORM,
    FORMEDITOR,
    HYPERLINK,
    LABEL,
    LISTBOX,    //!< CsListBox
    METHODEDITOR,
    PAINTPANEL,
    PUSH_BUTTON,
    RADIO,
    SECTION,
    SLIDER,
    TABBEDPANE,
    TABLE,
    TEXTAREA,
    TEXTFIELD,
    TOGGLE_BUTTON,
    TOOLBAR,
    TREE,
    /**
     * Exempt by lower-case name from the recorder's label filter, together with CARDREMOVED and
     * CARDDISPOSED.
     */
    VIEW;
  }

  /**
   * No constructor sets this, so it stays null until setExtra is called.
   */
  private String extra;
  /**
   * The recorder keeps only changes whose label is not null, and its filter matches on this label.
   */
  protected String label;
  private String id;         //!< Widget id.
  private String displayId;    //!< Display id; falls back to the widget id when not given.
  private ChangeType changeType;
  protected String name;
  private WidgetType widgetType;
  /**
   * May be null; getValue substitutes an empty value.
   */
  private WidgetChangeValue value;
  
  /**
   * Stays DEFAULT until setGuiType is called.
   */
  private TargetGuiType guiType = TargetGuiType.DEFAULT;

  public WidgetChange(String newLabel, String newName, String newExtra, String newId, 
      WidgetType widgetType, ChangeType changeType) {
    // Builds a change with no value; getValue then returns an empty one.
    this(newLabel, newName, newExtra, newId, widgetType, changeType, (WidgetChangeValue) null);
  }

  public WidgetChange(String newLabel, String newName, String newExtra, String newId,
      WidgetType widgetType, ChangeType changeType, String aValue) {
    this(newLabel, newName, newExtra, newId, widgetType, changeType, new WidgetChangeValue(aValue));
  }

  public WidgetChange(String newLabel, String newName, String newExtra, String newId,
      WidgetType widgetType, ChangeType changeType, int aValue) {
    this(newLabel, newName, newExtra, newId, widgetType, changeType, new WidgetChangeValue(aValue));
  }

  public WidgetChange(String newLabel, String newName, String newExtra, String newId,
      WidgetType widgetType, ChangeType changeType, String[] aValue) {
    this(newLabel, newName, newExtra, newId, widgetType, changeType, new WidgetChangeValue(aValue));
  }

  public WidgetChange(String newLabel, String newName, String newExtra, String newId,
      WidgetType widgetType, ChangeType changeType, String[] aValue, String[] originalValues) {
    // Both arrays go into one two-row matrix: getStringArray reads the first row and getSecondRow
    // reads the second.
    this(newLabel, newName, newExtra, newId, widgetType, changeType, new WidgetChangeValue(aValue, originalValues));
  }

  public WidgetChange(String newLabel, String newName, String newExtra, String newId,
      WidgetType widgetType, ChangeType changeType, String[][] aValue) {
    this(newLabel, newName, newExtra, newId, widgetType, changeType, new WidgetChangeValue(aValue));
  }

  public WidgetChange(String newLabel, String newName, String newExtra, String newId,
      WidgetType widgetType, ChangeType changeType, boolean aConverted, Object aValue) {
    // With aConverted true, the object is stored as the auxiliary value and every typed getter
    // returns null.
    this(newLabel, newName, newExtra, newId, widgetType, changeType, new WidgetChangeValue(aConverted, aValue));
  }

  public WidgetChange(String newLabel, String newName, String newExtra, String newId,
      WidgetType widgetType, ChangeType changeType, ColorValue aValue) {
    this(newLabel, newName, newExtra, newId, widgetType, changeType, new WidgetChangeValue(aValue));
  }

  public WidgetChange(String newLabel, String newName, String newExtra, String newId,
      WidgetType widgetType, ChangeType changeType, FontSpec widgetUpdater) {
    this(newLabel, newName, newExtra, newId, widgetType, changeType, new WidgetChangeValue(widgetUpdater));
  }

  public WidgetChange(String newLabel, String newName, String newExtra, String newId,
      WidgetType widgetType, ChangeType changeType, String[] value, CsIcon icon) {
    // The icon travels beside the string array and is read with getIcon.
    this(newLabel, newName, newExtra, newId, widgetType, changeType, new WidgetChangeValue(value, icon));
  }

  public WidgetChange(String newLabel, String newName, String newExtra, String newId,
      WidgetType widgetType, ChangeType changeType, int[] value) {
    this(newLabel, newName, newExtra, newId, widgetType, changeType, new WidgetChangeValue(value));
  }

  public WidgetChange(String newLabel, String newName, String newExtra, String newId, 
      WidgetType widgetType, ChangeType changeType, WidgetChangeValue value) {
    this.label = newLabel;
    this.name = newName;
    this.id = newExtra;
    this.displayId = newId;
    if (this.displayId == null) {
      this.displayId = this.id;
    }
    
    this.widgetType = widgetType;
    this.changeType = changeType;
    this.value = value;
  }

  /**
   * Only name and label can be replaced here; the ids and kinds stay as constructed.
   */
  public void setNameAndLabel(String newName, String newLabel) {
    this.name = newName;
    this.label = newLabel;
  }

  public String getName() {
    return name;
  }

  public String getLabel() {
    return label;
  }

  public String getId() {
    return id;
  }

  public String getDisplayId() {
    return displayId;
  }

  public String getExtra() {
    return extra;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  public WidgetType getWidgetType() {
    return widgetType;
  }

  public ChangeType getChangeType() {
    return changeType;
  }

  public WidgetChangeValue getValue() {
    if (value == null) {
      // A fresh empty value is built on each call, so setting its auxiliary value does not reach
      // this change.
      return new WidgetChangeValue((String) null);
    }
    return value;
  }

  @Override
  public String toString() {
    // Id and change type are joined with no separator. For example, name btn, widget LABEL, id l1,
    // change TEXT and value x give "btn: LABEL:l1TEXT: x"; a null value prints nothing after the
    // last colon.
    return name + ": " + widgetType + ":" + id + changeType + 
        ": " + ((value != null) ? value.toString() : "");
  }

  public TargetGuiType getGuiType() {
    return guiType;
  }

  public void setGuiType(TargetGuiType guiType) {
    this.guiType = guiType;
  }

  
}
