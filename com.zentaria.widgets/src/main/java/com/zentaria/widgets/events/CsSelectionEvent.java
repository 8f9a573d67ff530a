/*
 * Pairs the indices selected after a change with those selected before it, on top of the source
 * widget kept by the base event.
 */
package com.zentaria.widgets.events;

import com.zentaria.widgets.CsWidget;

/**
 * This class encapsulates information that a selection change occurred.
 */
public class CsSelectionEvent extends CsWidgetEvent {

	private int[] selectedIndices = null;
	private int[] previousIndices = null;

	public CsSelectionEvent(CsWidget source, int[] selectedIndices, int[] previousIndices) {
		super(source);
		// Both arrays are stored as given, without copying, so a null stays null and later edits
		// by the caller show through the getters.
		this.selectedIndices = selectedIndices;
		this.previousIndices = previousIndices;
	}

	public int[] getSelectedIndices() {
		return this.selectedIndices;
	}

	public int[] getPreviousIndices() {
		return this.previousIndices;
	}

}
