/*
 * Base class for recorded widget actions. Each subclass supplies getTag3 (a Java X-command line or
 * null), toWidgetChange (a replayable change or null) and getKey, and the base class derives the
 * rest from them. getLines and isEnabled2 follow getTag3; getChanges, getAllChanges and
 * isRecording follow toWidgetChange. equalsCommand requires equal GUI types and then defers to
 * matchesCommand, which by default needs equal kind, widgetName and key. The remaining interface
 * methods return empty or null defaults for subclasses to override.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.util.classes.TargetGuiType;
import com.zentaria.widgets.changes.WidgetChange;

import java.util.List;

public abstract class RecorderCommand implements IJavaXCommands,
		IWidgetChangeWriter, IXMLXCommands {

	protected String kind;
	protected String widgetName;
	protected boolean flag;
	/**
	 * Defaults to true; the dialog command clears it in its constructor.
	 */
	protected boolean visibleInRecord = true;
	/**
	 * Copied onto each WidgetChange returned by getChanges, and it must be equal on both commands
	 * for equalsCommand to succeed.
	 */
	private TargetGuiType guiType = TargetGuiType.DEFAULT;

	public RecorderCommand(String kind, String widgetName) {
		this(kind, widgetName, false);
	}

	public RecorderCommand(String kind, String widgetName, boolean flag) {
		this.kind = kind;
		this.widgetName = widgetName;
		this.flag = flag;
	}

	@Override
	public abstract String getTag3();

	@Override
	public String[] getLines() {
		// A null line yields an empty array, never an array holding null.
		String line = getTag3();
		if (line != null) {
			return new String[] { line };
		}
		return new String[0];
	}

	@Override
	public final boolean isEnabled2() {
		// With the inherited getLines, this is true exactly when getTag3 is non-null.
		return getLines().length > 0;
	}

	@Override
	public String getCommandName() {
		return null;
	}

	@Override
	public String getCommandTag() {
		return null;
	}

	@Override
	public String[] getArguments() {
		return new String[0];
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public String getWidgetTag() {
		return null;
	}

	@Override
	public String[] getValues() {
		return null;
	}

	@Override
	public List<String[]> getRows() {
		return null;
	}

	@Override
	public String getLabel() {
		return null;
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public String getSummary() {
		return null;
	}

	protected abstract WidgetChange toWidgetChange();

	@Override
	public final WidgetChange[] getAllChanges() {
		return getChanges(false);
	}

	@Override
	public WidgetChange[] getChanges(boolean includeAll) {
		// includeAll is ignored here. A non-null change is stamped with this command's GUI type
		// before it is returned, and a null change gives an empty array.
		WidgetChange change = toWidgetChange();

		if (change != null) {
			change.setGuiType(getGuiType());
			return new WidgetChange[] { change };
		}

		return new WidgetChange[0];
	}

	@Override
	public final boolean isRecording() {
		// True when toWidgetChange yields a change, reached through getAllChanges and
		// getChanges(false).
		return getAllChanges().length > 0;
	}

	@Override
	public abstract String getKey();

	@Override
	public boolean isDirty() {
		return false;
	}

	protected boolean matchesIdentity(RecorderCommand command) {
		if (command == null) {
			return false;
		}
		// Null-safe equality of kind and of widgetName, where both null counts as equal.
		return (((kind == null) && (command.kind == null)) || ((kind != null) && (kind
				.equals(command.kind))))
				&& (((widgetName == null) && (command.widgetName == null)) || ((widgetName != null) && (widgetName
						.equals(command.widgetName))));
	}

	public final boolean equalsCommand(RecorderCommand command) {
		// The null and GUI-type checks happen here, so matchesCommand overrides reached through
		// this method get a non-null argument.
		if ((command == null)
				|| (getGuiType() != command.getGuiType())) {
			return false;
		}

		return matchesCommand(command);
	}

	protected boolean matchesCommand(RecorderCommand command) {
		// Calling equals on the key requires getKey to be non-null.
		if ((matchesIdentity(command))
				&& (getKey().equals(command.getKey())))
			return true;

		return false;
	}

	public RecorderCommand[] flatten() {
		return new RecorderCommand[] { this };
	}

	public String getWidgetName() {
		return widgetName;
	}

	public boolean isVisibleInRecord() {
		return visibleInRecord;
	}

	public TargetGuiType getGuiType() {
		return guiType;
	}

	public void setGuiType(TargetGuiType guiType) {
		this.guiType = guiType;
	}

	public boolean isSpecial() {
		return false;
	}

	public boolean isPersistent() {
		return false;
	}

	public boolean isLeaf() {
		return false;
	}

	public final boolean isDialog() {
		// Case-sensitive comparison; a null kind gives false.
		return "dialog".equals(kind);
	}

	public final boolean isSettings() {
		return "settings".equals(kind);
	}

	public boolean isModal() {
		return false;
	}

	public boolean isResultsTable() {
		return false;
	}

	public boolean isFlag() {
		return flag;
	}

	public String getKind() {
		return kind;
	}
}
