package com.zentaria.widgets.actions;

/**
 * Keeps track of the selected action in a group of radio actions; selecting
 * another action deselects the previously selected one.
 */
public class CsRadioActionGroup {
	private CsAction selectedAction;

	/**
	 * Makes the action the selection only when nothing is selected yet, and reports whether it
	 * did.
	 */
	boolean claim(CsAction action) {
		if (selectedAction == null) {
			selectedAction = action;
			return true;
		}

		return false;
	}

	/**
	 * Deselects the previous action unless it is the same one, and passing null clears the
	 * selection.
	 */
	void select(CsAction action) {
		if (action != selectedAction && selectedAction != null)
			selectedAction.setSelected(false);

		selectedAction = action;
	}
}
