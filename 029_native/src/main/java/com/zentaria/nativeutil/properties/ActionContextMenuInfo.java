package com.zentaria.nativeutil.properties;

import com.zentaria.util.classes.UndoType;

/**
 * The items of context menus and toolbars that act on properties and model nodes.
 */
public interface ActionContextMenuInfo {

	/** An item of a menu: its tag and text. */
	interface MenuItem {
		String getTag();

		String getText();
	}

	/** A menu item that runs something. */
	interface IAction extends MenuItem {

		/** What the view does after the action ran. */
		enum ResponseType {
			NONE, UPDATE, REFRESH
		}

		void performAction(int... decisionFromQuestion);

		UndoType getUndoType();

		ResponseType getResponseType();

		/** A question to ask before running, or null. */
		String[] questionBeforeRunning();
	}

	interface ActionInfo {
	}

	interface SubMenuItem extends MenuItem {
	}

	interface MenuAction extends MenuItem {
	}

	interface ActionItem extends MenuItem {
	}

	interface ContextAction {
	}

	/** A menu item that depends on the values of properties. */
	interface PropertyDependentItem {
		String[] getPropertiesDependency();
	}

	class ActionType {
	}
}
