package com.zentaria.widgets.menus;

import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.tk.interfaces.ITkWidgetFactory;

/** Menu builder for stiching menus and actions together
 *
 */
public final class CsMenuBuilder {

	// Utility class, not instantiable
	private CsMenuBuilder() {
	}

	/**
	 * Connect predefined containers with menus and actions.
	 * @param mc
	 * @param actionManager
	 * @param factory
	 */
	public static void connectActions(final CsMenuItemContainer mc, final CsActionManager actionManager, final ITkWidgetFactory factory) {
		// A null factory keeps the existing recorders.
		if (factory !=null)
		    mc.setWidgetRecorder(factory.getWidgetRecorder());
		final CsMenuItem[] menuItems = mc.getMenuItems();
		// Walks the tree depth-first; CsMenuWithAction is tested before CsMenu so that its own
		// action is connected as well as its children.
		for(int i = 0; i < menuItems.length; ++i) {
			final CsMenuItem mi = menuItems[i];
			if(mi instanceof CsMenuWithAction) {

				connectMenuWithAction((CsMenuWithAction)mi, actionManager, factory);

			} else if (mi instanceof CsMenu) {
				// Recursive call with another CsMenuItemContainer.
				connectActions((CsMenu)mi, actionManager, factory);
			} else if (mi instanceof CsMenuSection) {

				// Recursive call with another CsMenuItemContainer.
				connectActions((CsMenuSection)mi, actionManager, factory);

			} else if(mi instanceof CsMenuAction) { // and what is its action?

				connectAction((CsMenuAction)mi, actionManager, factory);
			}
		}
	}

	/**
	 *	Predefined actions are handled differently
	 */
	private static void connectAction(final CsMenuAction menuAction, final CsActionManager actionManager, final ITkWidgetFactory factory) {

		// The manager is checked only when an action item is reached, so a tree without actions
		// accepts a null manager.
		if(actionManager == null) {
			throw new NullPointerException("The action manager must not be null.");
		}
		final CsAction action = actionManager.getAction(menuAction.getActionInfo());
		if (factory!=null)
		    menuAction.setWidgetRecorder(factory.getWidgetRecorder());
		menuAction.setAction(action);
	}

	/**
	 * Predefined actions are handled differently
	 * @param mc
	 * @param actionManager
	 * @param factory
	 */
	private static void connectMenuWithAction(final CsMenuWithAction mc, final CsActionManager actionManager, final ITkWidgetFactory factory) {

		if(actionManager == null) {
			throw new NullPointerException("The action manager must not be null.");
		}
		// The action is connected before the recursion, so the children are processed after their
		// parent has its action.
		final CsAction action = actionManager.getAction(mc.getActionInfo());
		if (factory!=null)
		    mc.setWidgetRecorder(factory.getWidgetRecorder());
		mc.setAction(action);

		// Recursive call
		connectActions(mc, actionManager, factory);
	}
}
