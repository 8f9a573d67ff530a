/*
 * Holds one recorded UI event whose payload is a string and renders it in up to four forms
 * selected by its RecordingType: a line of X-script (getTag3), an XML element name with a flat
 * name/value attribute array (getCommandTag, getArguments), and a WidgetChange (toWidgetChange).
 * Each of these switches on the same type field and throws a RuntimeException for a type without a
 * case. Construction also drives a static queue shared by every instance. AUTO_ANSWER commands
 * push their tag onto it, and the next command whose type starts with ACTION_ drains it into its
 * own autoAnswer field, so auto answers must be constructed before the action they belong to.
 * matchesCommand and isPersistent decide when a newer command can be matched against this one, and
 * that only happens for a small set of value-carrying types.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.changes.WidgetChange;
import com.zentaria.widgets.changes.WidgetChange.ChangeType;
import com.zentaria.widgets.changes.WidgetChange.WidgetType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * RecorderStringCommand is a recorder command that contains a string value.
 */
public class RecorderStringCommand extends RecorderCommand {

    /**
     * When non-null, toWidgetChange passes this to the COMBO WidgetChange in place of value; no
     * other method in this class reads it.
     */
    public String comboValue = null;

    /**
     * Static, so it is shared by all instances: it holds the tags of AUTO_ANSWER commands
     * constructed since the last action-type command, in construction order. The constructor is
     * its only writer; it appends for AUTO_ANSWER and empties the list when an ACTION_ command
     * takes its contents.
     */
    private static List<String> pendingAutoAnswers = new ArrayList<String>();

    /**
     * The recording type.
     */
    private RecordingType type;
    /**
     * Recorded tag.
     */
    protected String tag;
    /**
     * Recorded data.
     */
    protected String data;
    /**
     * The associated value.
     */
    protected String value;
    /**
     * Action context.
     */
    private String context = null;
    /**
     * Action extra data.
     */
    private String extra;
    /**
     * The command arguments.
     */
    private String[] arguments;
    /**
     * Auto answers recorded before this action, joined with spaces.
     */
	private String autoAnswer = null;

    /**
     * Delegates with null arguments, which RUNTESTMETHOD and COMBO treat as having no extra
     * arguments.
     */
    public RecorderStringCommand(String commandName, String widgetName,
            String tag, String data, RecordingType type, String value) {
        this(commandName, widgetName, tag, data, type, value, null);
    }

    public RecorderStringCommand(String commandName, String widgetName,
            String tag, String data, RecordingType type, String value, String[] arguments) {
        super(commandName, widgetName);
        // Both checks throw before any field or the shared queue is touched, so a rejected command
        // leaves pendingAutoAnswers unchanged.
        if (tag == null || tag.length() == 0) {
            throw new IllegalArgumentException("Widget tag must not be empty in recording.");
        }
        if (type == null) {
            throw new IllegalArgumentException("Widget recording type must not be null.");
        }
        this.tag = tag;
        this.data = data;
        this.value = value;
        this.type = type;
		
		// Ensure non null recording value
        if (this.value == null) {
            // From here value is non-null unless setValue(null) is called later; the value != null
            // branches for FILE_CHOOSER only differ in that case.
            this.value = "";
        }
        // May be null; RUNTESTMETHOD reads only element 0, and COMBO merges the whole array into
        // its attributes and checks it for a two-element mapped flag.
        this.arguments = arguments;
		
		// Order of construction matters. Example: AUTO_ANSWER "yes", then AUTO_ANSWER "ok", then
		// ACTION_WIDGET gives that action autoAnswer "yes ok" and empties the queue, so a later
		// action gets none. Other types, AUTO_REQUEST_ANSWER included, neither add to the queue
		// nor drain it.
		if (type == RecordingType.AUTO_ANSWER) {
			pendingAutoAnswers.add(tag);
        }
		else if (isActionType() && !pendingAutoAnswers.isEmpty()) {
			autoAnswer = pendingAutoAnswers.stream().collect(Collectors.joining(" "));
			// Clearing here attaches each queued answer to exactly one action, the first one
			// constructed after it.
			pendingAutoAnswers.clear();
		}
	}

	/**
	 * True for the five constants ACTION_FORM, ACTION_GLOBAL, ACTION_SECTION, ACTION_WIDGET and
	 * ACTION_WINDOW; ACTIVATE_DESKTOP does not match the prefix. The constructor has already set a
	 * non-null type when it calls this.
	 */
	private boolean isActionType() {
		return (type != null && type.name().startsWith("ACTION_"));
	}

    /**
     * Turns a Java string into multiple lines of X-script, one line for each
     * line in the Java string. Also escapes each line so the end result is a
     * string literal.
     *
     * @param code the code to format
     * @return the escaped lines joined with " +\n"
     */
    private String formatCodeLiteral(String code) {
        // Code can arrive with Windows line endings, convert them to \n
        code = code.replaceAll("\\r\\n", "\n");
        // Java's String.split drops trailing empty strings, so a final newline adds no empty
        // literal. Example: "a\r\nb\n" becomes the two lines "a" and "b".
        String[] lines = code.split("\n");
        for (int i = 0; i < lines.length; i++) {
            // The following step drops the last character of each escaped line and appends an
            // escaped newline plus a quote, so every line, the last included, ends with \n inside
            // its literal.
            lines[i] = FlStringUtil.javaEscape(lines[i]);
            // Replace the closing quote with an escaped linefeed and a quote
            lines[i] = lines[i].substring(0, lines[i].length() - 1) + "\\n\"";
        }
        // Example: for lines "a" and "b" the result is two string literals, each ending in \n",
        // joined by " +" and a line break; getTag3 uses it as the second argument of
        // xdlg.setCodeArea.
        return FlStringUtil.join(lines, " +\n");
    }

    /**
     * Renders the command as X-script text, returning null for types that have no script form.
     * Only CODE_AREA runs value through formatCodeLiteral; the other cases concatenate tag and
     * value as they are.
     */
    @Override
    public String getTag3() {
        switch (type) {
            case ACTION_WIDGET:
                return "xdlg.widgetAction(\"" + value + "\", \"" + tag + "\");";
            case ACTION_GLOBAL: {
                // The value becomes a comment line above the call, and context and extra add
                // optional arguments after the tag.
                StringBuilder builder = new StringBuilder("\n    // " + value + "\n");
                builder.append("    x.action(\"").append(tag).append("\"");
                if (context != null) {
                    builder.append(", \"").append(context).append("\"");
                } else if (extra != null) {
                    builder.append(", null");
                }
                if (extra != null) {
                    builder.append(", \"").append(extra).append("\"");
                }
                builder.append(");");
                return builder.toString();
            }
            case ACTION_FORM:
                return "xdlg.widgetAction(\"" + value + "\", \"" + tag + "\");";
            case ACTION_SECTION:
                return "xdlg.sectionAction(\"" + value + "\", \"" + tag + "\");";
            case ACTION_WINDOW:
                return "x.windowAction(\"" + value + "\", \"" + tag + "\");";
            case SETTOOLBARCONTEXT:
                // Surrounding newlines set this statement apart in the generated script, with
                // value written as a comment line above it.
                return "\n    // Toolbar context: " + value + "\n"
                        + "    x.setToolbarContext(\"" + tag + "\");\n";
            case EQUATION_LABEL:
                return null;
            case SHOW_MENU:
                return null;
            case TEXT_FIELD:
                return "xdlg.setText(\"" + tag + "\", \"" + value + "\");";
            case TEXT_AREA:
                return "xdlg.setTextArea(\"" + tag + "\", \"" + value + "\");";
            case CODE_AREA:
                return "xdlg.setCodeArea(\"" + tag + "\"," + formatCodeLiteral(value) + ");";
            case FILE_CHOOSER:
                if (value != null) {
                    // Keeps only the text after the last client file separator and writes it back
                    // into value, so the shortening persists and getArguments later sees the same
                    // short name. A lastIndexOf result of -1 gives index 0 and keeps the whole
                    // value. Example: with separator "/", "docs/report.txt" becomes "report.txt".
                    value = value.substring(value.lastIndexOf(SystemUtil.getClientFileSeparator()) + 1);
                    if (data != null) {
                        // data holds fields separated by =@@=, and only parts[1] and parts[3] are
                        // emitted. Example: "a=@@=b=@@=c=@@=d" has 4 parts, so the call gets "b"
                        // and "d". With 2 or 3 parts it gets "b" and null, and with one part the
                        // two-argument form below is used.
                        String[] parts = data.split("=@@=");
                        if (parts.length > 3) {
                            return "x.setFileChooserResponse(\"" + tag + "\", \"" + value + "\", \"" + parts[1]
                                    + "\", \"" + parts[3] + "\");";
                        } else if (parts.length > 1) {
                            return "x.setFileChooserResponse(\"" + tag + "\", \"" + value + "\", \"" + parts[1]
                                    + "\", null);";
                        }
                    }
                    return "x.setFileChooserResponse(\"" + tag + "\", \"" + value + "\");";
                } else {
                    // Concatenating null writes the bare word null, so the script passes no
                    // response rather than a quoted string.
                    return "x.setFileChooserResponse(\"" + tag + "\", " + null + ");";
                }
            case BACK:
                return null;
            case FORWARD:
                return null;
            case SETPAGE:
                return null;
            case SETLOCATION:
            case SETURLSTRING:
                return null;
            case URL:
                return null;
            case TEXT:
                return null;
            case DOC_MAIN_AXIS:
                return "x.docMainAxisImage(\"" + tag + "\", \"" + value + "\"); // Graphics window snapshot";
            case DOC_SETTINGS_IMAGE:
                return "xdlg.docImage(\"" + tag + "\"); // Settings window snapshot";
            case RUNTESTMETHOD:
                // Emits tag, data and at most the first element of arguments; any further elements
                // are not written.
                if(arguments == null || arguments.length == 0){
                      return "x.runTestMethod(\"" + tag + "\", \"" + data + "\", null);";  
                } else {
                   return "x.runTestMethod(\"" + tag + "\", \"" + data + "\", \"" + arguments[0] + "\");";
                }
            case ACTIVATE_DESKTOP:
                return "x.setActiveDesktop(\"" + value + "\");";
            case COMBO:
                // The mapped flag is added only when arguments has exactly the two elements
                // "mapped" and a case-insensitive "true"; Locale.ENGLISH keeps the lowercasing
                // independent of the default locale. Example: {"mapped", "TRUE"} gives
                // xdlg.setCombo("tag", "value", true);
                if (arguments != null && arguments.length == 2
                        && "mapped".equals(arguments[0]) && "true".equals(arguments[1].toLowerCase(Locale.ENGLISH))) {
                    return "xdlg.setCombo(\"" + tag + "\", \"" + value + "\", true);";
                }
                return "xdlg.setCombo(\"" + tag + "\", \"" + value + "\");";
            case DESKTOPTOOLBARBUTTONLABELSTYLE:
                return null;
            case DESKTOPTOOLBARDISPLAYMODE:
                return null;
            case PROPERTY:
                return "x.setProperty(\"" + tag + "\", \"" + value + "\");";
            case PERSPECTIVE:
                return null;
            case DESKTOP_ICON:
                return null;
            case DESKTOP_TITLE:
                return null;
            case PANEL_TITLE:
                return null;
            case TOOLTIP:
                return null;
            case TEXT_APPEND:
                return null;
            case TEXT_INSERT:
                return null;
            case TEXT_INSERT_ALWAYS:
                return null;
            case TEXT_INSERT_RETURN:
                return null;
            case CARDPANEL:
                return null;
            case CARD_REMOVED:
                return null;
            case CARD_DISPOSED:
                return null;
            case CHECK_BORDER_TEXT:
                return null;
            case TAB_REMOVED:
                return null;
            case TAB:
                return "xdlg.showTab(\"" + tag + "\", \"" + value + "\");";
            case TOOLBAR:
                return null;
            case ICON:
                return null;
			case AUTO_REQUEST_ANSWER:
				return "x.setRequestAutoAnswer(\"" + tag + "\");";
			case AUTO_ANSWER:
				return "x.setAutoAnswer(\"" + tag + "\");";
        }
        // Reached only by a constant with no case above, so a new RecordingType needs a case here.
        throw new RuntimeException("No X-command translation found for RecorderStringCommand." + type);
    }

    /**
     * Only three types have a display name; every other type returns null.
     */
    @Override
    public String getCommandName() {
        switch (type) {
            case ACTION_GLOBAL:
                return "Action: " + value;
            case SETTOOLBARCONTEXT:
                return "Desktop context: " + value;
            case DOC_MAIN_AXIS:
                return "Graphics window snapshot";
        }
        return null;
    }

    /**
     * Several types share one element name, for example all five ACTION_ types map to ACTION and
     * both snapshot types to SAVEIMAGE.
     */
    @Override
    public String getCommandTag() {
        switch (type) {
            case ACTION_WIDGET:
            case ACTION_GLOBAL:
            case ACTION_FORM:
            case ACTION_SECTION:
            case ACTION_WINDOW:
                return XMLXElement.ACTION.getElementName();
            case SETTOOLBARCONTEXT:
                return XMLXElement.TOOLBARCONTEXT.getElementName();
            case SHOW_MENU:
                return null;
            case TEXT_FIELD:
                return XMLXElement.TEXT.getElementName();
            case TEXT_AREA:
                return XMLXElement.TEXT.getElementName();
            case CODE_AREA:
                return XMLXElement.METHODEDITORCODE.getElementName();
            case FILE_CHOOSER:
                // value is null here only after setValue(null), and in that case no element name
                // is returned.
                if (value != null) {
                    return XMLXElement.FILECHOOSER.getElementName();
                }
                return null;
            case BACK:
                return null;
            case FORWARD:
                return null;
            case SETPAGE:
                return null;
            case SETLOCATION:
            case SETURLSTRING:
                return null;
            case URL:
                return null;
            case TEXT:
                return null;
            case DOC_MAIN_AXIS:
                return XMLXElement.SAVEIMAGE.getElementName();
            case DOC_SETTINGS_IMAGE:
                return XMLXElement.SAVEIMAGE.getElementName();
            case ACTIVATE_DESKTOP:
                return XMLXElement.DESKTOP.getElementName();
            case RUNTESTMETHOD:
                return XMLXElement.RUNTESTMETHOD.getElementName();
            case COMBO:
                return XMLXElement.CHOICE.getElementName();
            case DESKTOPTOOLBARBUTTONLABELSTYLE:
                return null;
            case DESKTOPTOOLBARDISPLAYMODE:
                return null;
            case PROPERTY:
                return null;
            case PERSPECTIVE:
                return null;
            case DESKTOP_TITLE:
                return null;
            case DESKTOP_ICON:
                return null;
            case PANEL_TITLE:
                return null;
            case TOOLTIP:
                return null;
            case TEXT_APPEND:
                return null;
            case TEXT_INSERT:
                return null;
            case TEXT_INSERT_ALWAYS:
                return null;
            case TEXT_INSERT_RETURN:
                return null;
            case CARDPANEL:
                return null;
            case CARD_REMOVED:
                return null;
            case CARD_DISPOSED:
                return null;
            case CHECK_BORDER_TEXT:
                return null;
            case TAB_REMOVED:
                return null;
            case TAB:
                return XMLXElement.TAB.getElementName();
            case TOOLBAR:
                return null;
            case ICON:
                return null;
			case AUTO_REQUEST_ANSWER:
				return XMLXElement.AUTOREQUESTANSWER.getElementName();
			case AUTO_ANSWER:
				return XMLXElement.AUTOANSWER.getElementName();
            }
        
        // Thrown for any type that has no case above.
        throw new RuntimeException("No XML X-command element name found for RecorderStateChangeCommand of type '" + type + "'.");
    }

    /**
     * Returns alternating attribute names and values, with names at even indexes. Each ACTION_
     * case appends an autoanswer pair only when the constructor attached queued answers. Some
     * types return null and others an empty array, and the two results are kept distinct.
     */
    @Override
    public String[] getArguments() {
        switch (type) {
            case ACTION_WIDGET:
                return (autoAnswer == null)
					? new String[] { "context", "widget", "widgettag", value, "tag", tag}
					: new String[] { "context", "widget", "widgettag", value, "tag", tag, "autoanswer", autoAnswer };
            case ACTION_GLOBAL:
                // The context pair appears only for ACTION_GLOBAL, and only when setContext gave a
                // non-null value; extra is written only by getTag3.
                if(context != null){
					return (autoAnswer == null) 
						? new String[] { "tag", tag, "context", context }
						: new String[] { "tag", tag, "context", context, "autoanswer", autoAnswer };
                }
                return (autoAnswer == null)
					? new String[] { "tag", tag }
					: new String[] { "tag", tag, "autoanswer", autoAnswer };
            case ACTION_FORM:
                return (autoAnswer == null) 
					? new String[] { "context", "widget", "widgettag", value, "tag", tag }
					: new String[] {
							"context", "widget", "widgettag", value, "tag", tag, "autoanswer", autoAnswer };
            case ACTION_SECTION:
                return (autoAnswer == null) 
					? new String[] { "context", "section", "sectiontag", value, "tag", tag }
					: new String[] {
							"context", "section", "sectiontag", value, "tag", tag, "autoanswer", autoAnswer };
            case ACTION_WINDOW:
                return (autoAnswer == null)
					? new String[] { "context", "window", "windowtag", value, "tag", tag }
					: new String[] {
							"context", "window", "windowtag", value, "tag", tag, "autoanswer", autoAnswer };
            case SETTOOLBARCONTEXT:
                return new String[] { "tag", tag };
            case SHOW_MENU:
                return new String[0];
            case TEXT_FIELD:
                return new String[] { "tag", tag, "text", value };
            case TEXT_AREA:
                return new String[] { "tag", tag, "text", value, "type", "area" };
            case CODE_AREA:
                // When data is present it is emitted as the mode attribute.
                if (data == null) {
                    return new String[] { "tag", tag };
                } else {
                    return new String[] {"tag", tag, "mode", data};
                }
            case FILE_CHOOSER:
                if (value != null) {
                    // Uses the same shortening as getTag3 and also writes the result back into
                    // value.
                    value = value.substring(value.lastIndexOf(SystemUtil.getClientFileSeparator()) + 1);
                    if (data == null) {
                        return new String[]{"action", tag, "filepath", value};
                    } else {
                        // The action pair comes first, so names stay at even indexes and data's
                        // =@@= fields follow as further name/value entries. Example: data
                        // "filename=@@=x.txt" gives {"action", tag, "filename", "x.txt"}.
                        String[] tmp = FlStringUtil.merge(new String[]{"action", tag}, data.split("=@@="));
                        // An even index means "filename" sits in a name slot, so data already
                        // supplies it and tmp is returned unchanged. An odd result, which includes
                        // -1 under the bitwise test, appends a filename pair holding the shortened
                        // value.
                        return ((FlStringUtil.indexOf(tmp, "filename") & 1) == 0) ? tmp : FlStringUtil.merge(tmp, new String[]{"filename", value});
                    }
                }
                return new String[0];
            case BACK:
                return null;
            case FORWARD:
                return null;
            case SETPAGE:
                return null;
            case SETLOCATION:
            case SETURLSTRING:
                return null;
            case URL:
                return null;
            case TEXT:
                return new String[] { "tag", tag, "text", value };
            case DOC_MAIN_AXIS:
                // The filename attribute comes from tag and the size attribute from value.
                return new String[]{"type", "graphics", "filename", tag, "size", value};
            case DOC_SETTINGS_IMAGE:
                return new String[]{"type", "settings", "filename", tag};
            case PROPERTY:
                return null;
            case ACTIVATE_DESKTOP:
                // The desktop name stored in value is emitted under the attribute name "tag".
                return new String[]{"tag", value};
            case PERSPECTIVE:
                return new String[0];
            case DESKTOP_ICON:
                return new String[0];
            case DESKTOP_TITLE:
                return new String[0];
            case PANEL_TITLE:
                return new String[0];
            case TOOLTIP:
                return null;
            case TEXT_APPEND:
                return null;
            case TEXT_INSERT:
                return null;
            case TEXT_INSERT_ALWAYS:
                return null;
            case TEXT_INSERT_RETURN:
                return null;
            case CARDPANEL:
                return new String[0];
            case CARD_REMOVED:
                return new String[0];
            case CARD_DISPOSED:
                return new String[0];
            case CHECK_BORDER_TEXT:
                return new String[0];
            case TAB_REMOVED:
                return new String[0];
            case RUNTESTMETHOD:
                if(arguments == null || arguments.length == 0){
                     // Emits value as the name, while getTag3 emits data in the matching position;
                     // only the first element of arguments is used.
                     return new String[]{"name", value}; 
                } else {
                    return new String[]{"name", value,"argument", arguments[0]}; 
                }
            case COMBO:
                String[] attrs = new String[]{"tag", tag, "value", value};
                // Example: arguments {"mapped", "true"} give {"tag", tag, "value", value,
                // "mapped", "true"}.
                return (arguments == null) ? attrs : FlStringUtil.merge(attrs, arguments);
            case DESKTOPTOOLBARBUTTONLABELSTYLE:
                return null;
            case DESKTOPTOOLBARDISPLAYMODE:
                return null;
            case TOOLBAR:
                return null;
            case TAB:
                return new String[]{"widgettag", tag, "tabtag", value, "action", "show"};
            case ICON:
                return new String[0];
			case AUTO_REQUEST_ANSWER:
			case AUTO_ANSWER:
				// Both auto-answer types carry their answer in tag and emit it as "value".
				return new String[] { "value", tag };
        }
        throw new RuntimeException("No XML X-command attribute/value list defined for RecorderStateChangeCommand of type '" + type + "'.");
    }

    /**
     * Types that only drive actions, files or snapshots return null; the others build a
     * WidgetChange from the inherited kind and widgetName plus tag, data and value.
     */
    @Override
    protected WidgetChange toWidgetChange() {
        switch (type) {
            case ACTION_WIDGET:
                return null;
            case ACTION_GLOBAL:
                return null;
            case ACTION_FORM:
                return null;
            case ACTION_SECTION:
                return null;
            case ACTION_WINDOW:
                return null;
            case AUTO_ANSWER:
                return null;
            case SETTOOLBARCONTEXT:
                return null;
            case EQUATION_LABEL:
                return new WidgetChange(kind, widgetName, tag, data, WidgetType.EQUATIONLABEL, ChangeType.TEXT, value);
            case SHOW_MENU:
                return new WidgetChange(kind, widgetName, tag, data, WidgetType.ANY, ChangeType.MENU, value);
            case TEXT_FIELD:
                return new WidgetChange(kind, widgetName, tag, data, WidgetType.TEXTFIELD, ChangeType.VALUE, value);
            case TEXT_AREA:
                return new WidgetChange(kind, widgetName, tag, data, WidgetType.TEXTAREA, ChangeType.VALUE, value);
            case CODE_AREA:
                return new WidgetChange(kind, widgetName, tag, data, WidgetType.CODEAREA, ChangeType.VALUE, value);
            case FILE_CHOOSER:
                return null;
            case BACK:
                return new WidgetChange(kind, widgetName, tag, data, WidgetType.BROWSER, ChangeType.BACK, value);
            case FORWARD:
                return new WidgetChange(kind, widgetName, tag, data, WidgetType.BROWSER, ChangeType.FORWARD, value);
            case SETPAGE:
                return new WidgetChange(kind, widgetName, tag, data, WidgetType.BROWSER, ChangeType.SETPAGE, value);
            case SETLOCATION:
                return new WidgetChange(kind, widgetName, tag, data, WidgetType.BROWSER, ChangeType.SETLOCATION, value);
            case SETURLSTRING:
                return new WidgetChange(kind, widgetName, tag, data, WidgetType.BROWSER, ChangeType.SETURLSTRING, value);
            case URL:
                return new WidgetChange(kind, widgetName, tag, data, WidgetType.HYPERLINK, ChangeType.URL, value);
            case TEXT:
                return new WidgetChange(kind, widgetName, tag, data, WidgetType.ANY, ChangeType.TEXT, value);
            case DOC_MAIN_AXIS:
                return null;
            case PROPERTY:
                return null;
            case ACTIVATE_DESKTOP:
                return new WidgetChange(kind, widgetName, tag, data, WidgetType.DESKTOP, ChangeType.ACTIVATE, value);
            case PERSPECTIVE:
                return new WidgetChange(kind, widgetName, tag, data, WidgetType.DESKTOP, ChangeType.PERSPECTIVE, value);
            case DESKTOP_ICON:
                return new WidgetChange(kind, widgetName, tag, data, WidgetType.ANY, ChangeType.DESKTOP_ICON, value);
            case DESKTOP_TITLE:
                return new WidgetChange(kind, widgetName, tag, data, WidgetType.ANY, ChangeType.DESKTOP_TITLE, value);
            case PANEL_TITLE:
                return new WidgetChange(kind, widgetName, tag, data, WidgetType.ANY, ChangeType.TITLE, value);
            case TOOLTIP:
                return new WidgetChange(kind, widgetName, tag, data, WidgetType.ANY, ChangeType.TOOLTIP, value);
            case TEXT_APPEND:
                return new WidgetChange(kind, widgetName, tag, data, WidgetType.ANY, ChangeType.APPEND, value);
            case TEXT_INSERT:
                return new WidgetChange(kind, widgetName, tag, data, WidgetType.ANY, ChangeType.INSERT, value);
            case TEXT_INSERT_ALWAYS:
                return new WidgetChange(kind, widgetName, tag, data, WidgetType.ANY, ChangeType.INSERT_ALWAYS, value);
            case TEXT_INSERT_RETURN:
                return new WidgetChange(kind, widgetName, tag, data, WidgetType.ANY, ChangeType.INSERT_RETURN, value);
            case CARDPANEL:
                return new WidgetChange(kind, widgetName, tag, data, WidgetType.CARDPANEL, ChangeType.VALUE, value);
            case CARD_REMOVED:
                return new WidgetChange(kind, widgetName, tag, data, WidgetType.CARDREMOVED, ChangeType.VALUE, value);
            case CARD_DISPOSED:
                return new WidgetChange(kind, widgetName, tag, data, WidgetType.CARDDISPOSED, ChangeType.VALUE, value);
            case CHECK_BORDER_TEXT:
                return new WidgetChange(kind, widgetName, tag, data, WidgetType.CHECKBORDERPANEL, ChangeType.BORDER_TEXT, value);
            case TAB_REMOVED:
                return new WidgetChange(kind, widgetName, tag, data, WidgetType.TABBEDPANE, ChangeType.VALUE, value);
            case TAB:
                return new WidgetChange(kind, widgetName, tag, data, WidgetType.TABBEDPANE, ChangeType.SELECT, value);
            case TOOLBAR:
                return new WidgetChange(kind, widgetName, tag, data, WidgetType.TOOLBAR, ChangeType.TOOLBAR, value);
            case ICON:
                return new WidgetChange(kind, widgetName, tag, data, WidgetType.ANY, ChangeType.ICON, value);
            case COMBO:
                // comboValue takes precedence over value when it has been set.
                return new WidgetChange(kind, widgetName, tag, data, WidgetType.COMBOBOX, ChangeType.VALUE, comboValue != null ? comboValue : value);
            case DESKTOPTOOLBARBUTTONLABELSTYLE:
            case DESKTOPTOOLBARDISPLAYMODE:
                // These two types share ChangeType.ACTIVATE through fall-through.
                return new WidgetChange(kind, widgetName, tag, data, WidgetType.ANY, ChangeType.ACTIVATE, value);
        }
        throw new RuntimeException("Recording not implemented for type '" + type.name() + "'.");
    }

    /**
     * Concatenation writes a null data as "null". Example: TEXT_FIELD with tag "name" and no data
     * gives "com.zentaria.widgets.recorder.RecorderStringCommand$TEXT_FIELD$name$null", and
     * commands that differ only in value share this key.
     */
    @Override
    public String getKey() {
        // value part excluded from the key
        return this.getClass().getName() + "$" + type + "$" + tag + "$" + data;
    }

    @Override
    protected boolean matchesCommand(RecorderCommand newCommand) {
        // Only an existing command of a value type can match, and only against another
        // RecorderStringCommand.
        if (!(newCommand instanceof RecorderStringCommand) || !isValueType()) {
            return false;
        }
        // isPersistent is true only for SETTOOLBARCONTEXT, so two toolbar-context commands match
        // each other whatever their tags, even when the base check fails.
        if (super.matchesCommand(newCommand)
                || (newCommand.isPersistent() && isPersistent())) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if this recorded command is a card panel change.
     *
     * @return true if command is dirty
     */
    @Override
    public boolean isDirty() {
        return RecordingType.CARDPANEL.equals(type)
                || RecordingType.CARD_REMOVED.equals(type)
                || RecordingType.CARD_DISPOSED.equals(type);
    }

    /**
     * Returns true if the type of this recorded command allows matching
     * against newer commands.
     */
    private boolean isValueType() {
        // Only these seven types allow matching; actions, file choosers and every other type never
        // match.
        switch(type){
            case TEXT_FIELD:
            case TEXT_AREA:
            case PERSPECTIVE:
            case SETTOOLBARCONTEXT:
            case EQUATION_LABEL:
            case DOC_MAIN_AXIS:
            case COMBO: return true;
            default:
                return false;
        }
    }
    
    @Override
    public String getWidgetTag() {
        // For CODE_AREA the recorded value serves as the widget tag; every other type returns
        // null.
        return type == RecordingType.CODE_AREA ? value : null;
    }

    /**
     * Return true if this command is persistent.
     */
    @Override
    public boolean isPersistent() {
        return type == RecordingType.SETTOOLBARCONTEXT;
    }

    /**
     * Read only for ACTION_GLOBAL, by getTag3 and getArguments, so it must be set before either is
     * called.
     */
    public void setContext(String context){
        this.context = context;
    }

    /**
     * Read only by getTag3 for ACTION_GLOBAL, where it becomes the third call argument.
     */
    public void setExtra(String extra){
        this.extra = extra;
    }

    @Override
    public boolean isEnabled() {
        // ACTIVATE_DESKTOP commands report disabled; all other types report enabled.
        return type != RecordingType.ACTIVATE_DESKTOP;
    }

    /**
     * Returns the recorded value.
     */
    public String getValue() {
        return value;
    }

    /**
     * Set the recorded value. This will set the value part of this command which is the value recorded.
     * @param value the new value
     */
    public void setValue(String value) {
        // Unlike the constructor, this stores null as given; FILE_CHOOSER then takes its null
        // branches, and other cases write the word null into their output.
        this.value = value;
    }

    /**
     * Enumeration constants for recorded commands 
     */
    public enum RecordingType {
        /**
         * isActionType checks for the ACTION_ prefix, so a new constant with that prefix would
         * also drain the auto-answer queue when constructed.
         */
        ACTION_FORM,
        ACTION_GLOBAL,
        ACTION_SECTION,
        ACTION_WIDGET,
        ACTION_WINDOW,
        ACTIVATE_DESKTOP,
		AUTO_ANSWER,
		AUTO_REQUEST_ANSWER,
        BACK,
        CARDPANEL, 
        CARD_REMOVED, 
        CARD_DISPOSED,
        CHECK_BORDER_TEXT,
        CODE_AREA,
        COMBO,
        DESKTOP_TITLE, 
        DESKTOP_ICON, 
        DOC_MAIN_AXIS,
        DOC_SETTINGS_IMAGE,
        EQUATION_LABEL,
        FILE_CHOOSER,
        FORWARD,
        ICON,
        PANEL_TITLE, 
        PERSPECTIVE,
        PROPERTY,
        RUNTESTMETHOD,
        SETPAGE,
        SETLOCATION,
        SETURLSTRING,
        SETTOOLBARCONTEXT,
        SHOW_MENU,
        TAB,
        TAB_REMOVED,
        TEXT,
        TEXT_AREA,
        TEXT_FIELD,
        TEXT_APPEND,
        TEXT_INSERT,
        TEXT_INSERT_ALWAYS,
        TEXT_INSERT_RETURN,
        TOOLBAR,
        TOOLTIP,
        URL,
        DESKTOPTOOLBARBUTTONLABELSTYLE,
        DESKTOPTOOLBARDISPLAYMODE,
        ;
    }
}
