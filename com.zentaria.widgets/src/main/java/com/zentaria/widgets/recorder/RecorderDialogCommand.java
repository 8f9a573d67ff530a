/*
 * Records the opening of a view and produces only X-command output: a Java xdlg assignment and a
 * DIALOG element, both named by getViewName. The base class receives containerTag as kind and
 * viewTag as widgetName. The command produces no WidgetChange and is always disabled, dirty and
 * hidden from the record. Matching uses its own rules based on isSpecial, isLeaf and isModal
 * rather than keys.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.widgets.changes.WidgetChange;

public class RecorderDialogCommand extends RecorderCommand {

	private String viewTag;
	private String containerTag;

	public RecorderDialogCommand(String containerTag, String viewTag) {
		super(containerTag, viewTag);

		if ((viewTag == null) || (viewTag.length() == 0)) {
			throw new IllegalArgumentException(
					"View tag must not be empty in recording.");
		}
		if ((containerTag == null) || (containerTag.length() == 0)) {
			throw new IllegalArgumentException(
					"View container tag must not be empty in recording.");
		}

		this.viewTag = viewTag;
		this.containerTag = containerTag;

		visibleInRecord = false;
	}

	@Override
	public String getTag3() {
		// For example, view tag fonts in container main gives xdlg=x.dialog("fonts");.
		return "xdlg=x.dialog(\"" + getViewName() + "\");";
	}

	@Override
	public String getCommandTag() {
		return XMLXElement.DIALOG.getElementName();
	}

	@Override
	public String[] getArguments() {
		// The modal attribute is added only when the container tag is exactly dialog.
		if (isDialog()) {
			return new String[] { "tag", getViewName(), "modal", "true" };
		}
		return new String[] { "tag", getViewName() };
	}

	// Non-modal settings views are all recorded as the shared "settings"
	// dialog; model wizard pages are recorded as the model wizard.
	private String getViewName() {
		// For example, container settings with view fonts_pane is a modal leaf and keeps
		// fonts_pane. Container settings with view fonts gives settings, and container main with
		// view modwiz_step1 gives modelwizard.
		if (("settings".equals(containerTag)) && (isModal())) {
			return viewTag;
		}
		if ("settings".equals(containerTag)) {
			return "settings";
		}
		return viewTag.startsWith("modwiz_") ? "modelwizard" : viewTag;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public String getLabel() {
		return getViewName();
	}

	@Override
	protected WidgetChange toWidgetChange() {
		return null;
	}

	@Override
	public boolean isDirty() {
		return true;
	}

	@Override
	public String getKey() {
		// Uses the mapped view name, so all non-modal settings views share one key.
		return getClass().getName() + "$" + getViewName() + "$" + containerTag;
	}

	@Override
	protected boolean matchesCommand(RecorderCommand command) {
		// Any special command matches at once. Otherwise only dialog commands match: a non-leaf
		// matches any of them, while a settings leaf matches only another leaf or a modal dialog.
		if (command.isSpecial()) {
			return true;
		}
		if (!(command instanceof RecorderDialogCommand))
			return false;
		return (!isLeaf()) || (command.isLeaf())
				|| (command.isModal());
	}

	@Override
	public boolean isLeaf() {
		return containerTag.equals("settings");
	}

	@Override
	public boolean isModal() {
		// Model wizard views are modal whatever their container; settings views are modal only
		// when the view tag ends in _pane.
		if ((viewTag.equals("modelwizard")) || (viewTag.startsWith("modwiz_")))
			return true;
		if ((isLeaf()) && (viewTag.endsWith("_pane"))) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isResultsTable() {
		return viewTag.equals("results_table");
	}
}
