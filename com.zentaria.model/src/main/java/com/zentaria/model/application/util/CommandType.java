/*
 * Defines the command kinds an application can issue, each carrying a tag used for lookup, a
 * display text key and an optional icon file name. fromTag scans the constants in declaration
 * order and returns the first whose tag equals the given string. When no tag matches, it either
 * returns null or throws, as the caller chooses.
 */
package com.zentaria.model.application.util;

/**
 * Identifies the type of a command issued by an application, looked up by its tag.
 */
public enum CommandType {
  RUN("run", "Run", "app_run.png"),
  ENABLE("enable", "Enable", "enable.png"),
  DISABLE("disable", "Disable", "disable.png"),
  SHOW("show", "Show", "app_show_window.png"),
  SHOW_DIALOG("showDialog", "Show_as_dialog",
    "app_show_dialog.png"),
  CLOSE("close", "Close", "app_close_window.png"),
  PLOT("plot", "Plot[verb]", "plot.png"),
  SET("set", "Set_value", "app_data_change.png"),
  ALERT("alert", "Show_alert_dialog", "app_show_alert_dialog.png"),
  REQUEST("request", "Show_request_dialog", "app_show_request_dialog.png"),
  CONFIRM("confirm", "Show_confirm_dialog", "app_show_confirm_dialog.png"),
  LOGMESSAGE("logMessage", "Log_message", "app_log_message.png"),
  CANCEL_SHUTDOWN("cancelShutdown", "Cancel_shutdown", null),
  PROGRESS_DIALOG("progressDialog", "Progress_dialog", null),
  ENTITIES_TO_SHOW("entitiesToShow", "#Entities to show", null),
  UPLOAD("application_upload_from_client", "Import_file", "app_upload_from_client.png"),
  SCREEN_SIZE("screenSize", "Screen_size", null),
  HANDLE_EVENT("handleEvent", "#Handle event", null),
  HALT_RENDERING("haltRendering", "#Halt rendering", null),
  RESUME_RENDERING("resumeRendering", "#Resume rendering", null),
  SELECT_NODE("selectNode", "#Select model node", null),
  GET_CURRENT_COMPONENT("getCurrentComponent", "#Get current model component", null),
  GET_CURRENT_MESH("getCurrentMesh", "#Get current mesh", null),
  GET_CURRENT_NODE("getCurrentNode", "#Get current model entity", null),
  GET_CURRENT_PHYSICS("getCurrentPhysics", "#Get current physics", null),
  GET_CURRENT_PLOTGROUP("getCurrentPlotGroup", "#Get current plot group", null),
  GET_CURRENT_STUDY("getCurrentStudy", "#Get current study", null),
  SET_EXPANDED_STATE("setExpandedState", "#Set section expanded state", null);

  /**
   * Matched with equals in fromTag, so if two constants shared a tag, only the one declared first
   * could ever be found.
   */
  protected final String tag; // tag identifying the command
  protected final String text; // display text
  /**
   * Icon file name, or null for constants declared without one, so callers must handle a null
   * icon.
   */
  protected final String icon;

  private CommandType(final String _tag, final String _text,
                      final String _icon) {
    this.tag = _tag;
    this.text = _text;
    this.icon = _icon;
  }

  public String getTag() {
    return this.tag;
  }

  public String getText() {
    return this.text;
  }

  public String getIcon() {
    return this.icon;
  }

  /**
   * The scan uses command.getTag().equals(tag), so a null tag matches nothing and takes the
   * missing path. For example, fromTag("showDialog", false) returns SHOW_DIALOG, and
   * fromTag("nope", true) returns null.
   */
  public static CommandType fromTag(final String tag, final boolean nullIfMissing) {
    for (CommandType command: values()) {
      if (command.getTag().equals(tag)) {
        return command;
      }
    }

    // A true flag turns an unknown tag into null, and false makes it an IllegalArgumentException.
    if (nullIfMissing) {
      return null;
    }
    else {
      throw new IllegalArgumentException("There is no OperationType with " +
                                         "tag '"+tag+"'.");
    }
  }
}
