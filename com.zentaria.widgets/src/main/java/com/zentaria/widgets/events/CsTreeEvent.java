package com.zentaria.widgets.events;

import com.zentaria.widgets.CsWidget;

/**
 * A CsTreeEvent is dispatched when the user changes a tree selection.
 */
public class CsTreeEvent extends CsWidgetEvent {

	private String[] selectedItems;
	private String[] previousItems;

	/**
	 * Both arrays are stored without copying and may be null.
	 */
	public CsTreeEvent(CsWidget source, String[] selectedItems,
			String[] previousItems) {
		super(source);
		this.selectedItems = selectedItems;
		this.previousItems = previousItems;
	}

	/**
	 * @return the selectedItems
	 */
	public String[] getSelectedItems() {
		return selectedItems;
	}

	/**
	 * @return the previousItems
	 */
	public String[] getPreviousItems() {
		return previousItems;
	}

}
