package com.zentaria.widgets.recorder;

import com.zentaria.widgets.changes.WidgetChange;

/**
 * A recorder command acting on a view, such as activating, hiding or tiling it.
 */
public class RecorderViewCommand extends RecorderCommand {

  /**
   * Each constant maps to exactly one WidgetChange.ChangeType in toWidgetChange; a new constant
   * without a case there throws IllegalStateException.
   */
  public enum RecordingType {
    ACTIVATE, ACTIVATE_NOFOCUS, HIDE, HIDE_CONTAINER, ICON, REMOVE, KILL, MOVE_VIEW_TO_VIEW, STACK_VIEWS, TILE_VIEW_HORIZONTALLY, TILE_VIEW_VERTICALLY, TITLE, SEND_SHOW_COMMAND, SET_VIEW_FOCUS
  }

  private final RecordingType recordingType;
  /**
   * Only ICON, MOVE_VIEW_TO_VIEW and TITLE pass this value on; it stays null when the
   * three-argument constructor is used.
   */
  private String value = null;

  /**
   * Save a View-level command.
   * @param kind The kind of container
   * @param widgetName The name of the container
   * @param recordingType Which type of recording command this is  @see RecordingType
   */
  public RecorderViewCommand(String kind, String widgetName, RecordingType recordingType) {
    super(kind, widgetName);
    this.recordingType = recordingType;
    // View commands are kept out of the visible record by default.
    this.visibleInRecord = false;
  }
  
  /**
   * Save a View-level command.
   * @param kind The kind of container
   * @param widgetName The name of the container
   * @param recordingType Which type of recording command this is  @see RecordingType
   * @param value The icon, title or target view, depending on the recording type
   */
  public RecorderViewCommand(String kind, String widgetName, RecordingType recordingType, String value) {
    super(kind, widgetName);
    this.recordingType = recordingType;
    this.value = value;
    this.visibleInRecord = false;
  }

  /**
   * The key combines class, recording type, kind and widget name but not value, so two titles for
   * the same view share one key.
   */
  @Override
  public String getKey() {
    return getClass().getName() + "$" + recordingType + "$" + kind + "$" + widgetName;
  }

  @Override
  public String getTag3()
  {
    return null;
  }

  /**
   * Always reported as changed, so every view command is treated as dirty.
   */
  @Override
  public boolean isDirty()
  {
    return true;
  }
  
  /**
   * Builds the change sent to the client; every case targets WidgetType.VIEW and carries no extra
   * widget arguments.
   */
  @Override
  protected WidgetChange toWidgetChange() {
    switch(recordingType) {
    case ACTIVATE:
      return new WidgetChange(kind, widgetName, null, null, WidgetChange.WidgetType.VIEW, WidgetChange.ChangeType.ACTIVATE);
    case ACTIVATE_NOFOCUS:
      return new WidgetChange(kind, widgetName, null, null, WidgetChange.WidgetType.VIEW, WidgetChange.ChangeType.ACTIVATE_NOFOCUS);
    case HIDE:
      return new WidgetChange(kind, widgetName, null, null, WidgetChange.WidgetType.VIEW, WidgetChange.ChangeType.HIDE);
    case HIDE_CONTAINER:
      return new WidgetChange(kind, widgetName, null, null, WidgetChange.WidgetType.VIEW, WidgetChange.ChangeType.HIDE_CONTAINER);
    // Forwards the icon held in value.
    case ICON:
      return new WidgetChange(kind, widgetName, null, null, WidgetChange.WidgetType.VIEW, WidgetChange.ChangeType.ICON, value);
    case REMOVE:
      return new WidgetChange(kind, widgetName, null, null, WidgetChange.WidgetType.VIEW, WidgetChange.ChangeType.REMOVE_VIEW);
    case KILL:
      return new WidgetChange(kind, widgetName, null, null, WidgetChange.WidgetType.VIEW, WidgetChange.ChangeType.KILL);
    // Forwards the target view held in value.
    case MOVE_VIEW_TO_VIEW:
      return new WidgetChange(kind, widgetName, null, null, WidgetChange.WidgetType.VIEW, WidgetChange.ChangeType.MOVE_TO_VIEW, value);
    case STACK_VIEWS:
      return new WidgetChange(kind, widgetName, null, null, WidgetChange.WidgetType.VIEW, WidgetChange.ChangeType.STACK);
    case TILE_VIEW_HORIZONTALLY:
      return new WidgetChange(kind, widgetName, null, null, WidgetChange.WidgetType.VIEW, WidgetChange.ChangeType.TILE_HORIZONTALLY);
    case TILE_VIEW_VERTICALLY:
      return new WidgetChange(kind, widgetName, null, null, WidgetChange.WidgetType.VIEW, WidgetChange.ChangeType.TILE_VERTICALLY);
    // A title change is sent as a TEXT change, with the title taken from value.
    case TITLE:
      return new WidgetChange(kind, widgetName, null, null, WidgetChange.WidgetType.VIEW, WidgetChange.ChangeType.TEXT, value);
    case SEND_SHOW_COMMAND:
      return new WidgetChange(kind, widgetName, null, null, WidgetChange.WidgetType.VIEW, WidgetChange.ChangeType.SEND_SHOW_COMMAND);
    case SET_VIEW_FOCUS:
      return new WidgetChange(kind, widgetName, null, null, WidgetChange.WidgetType.VIEW, WidgetChange.ChangeType.SET_VIEW_FOCUS);
    default:
      throw new IllegalStateException("Unknown recording type.");
    }
  }
}
