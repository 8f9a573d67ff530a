package com.zentaria.widgets.menus;

import com.zentaria.widgets.actions.CsActionInfo;

/**
 * A class representing a menu item inside an {@link CsMenuItemContainer}.
 *
 */
public class CsMenuAction extends CsMenuItem{

	private CsActionInfo actionInfo;

    CsMenuAction(final CsActionInfo actionInfo, final CsMenuItemContainer parent) {
        this(actionInfo, parent, -1);
    }

    /** create a menu action
     * @param actionInfo Action info
     * @param parent Parent item
     * @param index initial index
     */
    CsMenuAction(final CsActionInfo actionInfo, final CsMenuItemContainer parent, final int index) {
        // A null action info fails here with a NullPointerException, before the parent check.
        super(actionInfo.getTag(), index);

		if(parent == null) {
			throw new IllegalArgumentException("Parent to a menu action must not be null.");
		}
        // Let the parent add this menu at this time.
        setParent(parent);

		// The action info is assigned after the menu attaches to its parent, so the parent may see
		// this item before the field is set.
		this.actionInfo = actionInfo;
	}

	/**
	 * Get the action info for this menu item
	 * @return actionInfo
	 */
	public CsActionInfo getActionInfo() {
		return actionInfo;
	}

	@Override
	public String toString() {
		return "\nActionInfo tag: " + actionInfo.getTag();
	}
}
