/*
 * A toggle desktop action backed by a stored boolean preference: the constructor shows the stored
 * value as the toggle's state, and running the action writes the toggle's selected state back. The
 * static isLinked and setLinked methods read and write that same preference key, so other code can
 * use it without an action instance.
 */
package com.zentaria.guiapplication;

import com.zentaria.guimph.actions.DesktopAction;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

public class LinkWithEditorAction extends DesktopAction {

	public static String LINK_ID = "application_tree_editor_link";

	public LinkWithEditorAction() {
		super(LINK_ID, CsAction.ActionType.TOGGLE,
				"Link_with_editor", new CsIcon("app_tree_editor_link.png"),
                "Link_with_editor");
		// Starts the toggle in the stored state rather than a default.
		setSelected(isLinked());
	}

	@Override
	protected void doAction() {
		setLinked(isSelected());
	}

	@Override
	public UndoType getUndoType() {
		return UndoType.NONE;
	}

	public static boolean isLinked() {
		return Preferences.getInstance()
                .getBooleanPreference("applicationbuilder.settings.treeeditorlink");
	}

	public static void setLinked(boolean b) {
		Preferences.getInstance().setBooleanPreference(
				"applicationbuilder.settings.treeeditorlink", b);
	}

}
