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

	/** An action offered in the context menu and the toolbar of model nodes. */
	interface ActionInfo {
		String getTag();

		ActionType getActionType();

		IAction.ResponseType getResponseType();

		/** A question to ask before running, or null. */
		String[] questionBeforeRunning();

		/** The position in the context menu; -1 for the default. */
		int getContextMenuIndex();

		/** The position in the toolbar; -1 for the default. */
		int getToolbarIndex();

		void setContext(Object context);

		/** The tag of the action this one goes with. */
		String getAssociateAction();

		String[] getPropertiesDependency();

		/** Whether the toolbar shows the text even when there is an icon. */
		boolean getForceUseOfText();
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
	interface PropertyDependentItem extends ActionInfo, IAction {
		String[] getPropertiesDependency();
	}

	class ActionType {
	}
}
