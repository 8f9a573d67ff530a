/*
 * Builds the drop-down menu of an action from a toolkit-neutral menu through SWTMenuBuilder on
 * each request, so the menu follows the current state of the actions. Only the latest menu and its
 * manager are kept, and each getMenu call and dispose release the previous pair first.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenu;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

/**
 * Makes the drop-down menu of an action from a toolkit-neutral menu. Each request builds the menu
 * anew from the current actions; the previous one is disposed.
 */
public class SWTMenuCreator implements IMenuCreator {

	private final CsActionManager actionManager;
	private final CsMenu menu;
	private MenuManager menuManager = null;
	private Menu createdMenu = null;

	public SWTMenuCreator(CsActionManager actionManager, CsMenu menu) {
		this.actionManager = actionManager;
		this.menu = menu;
	}

	@Override
	public Menu getMenu(Control parent) {
		// Releases the menu from the previous request before building the new one.
		dispose();
		menuManager = SWTMenuBuilder.createMenuManager(menu, actionManager);
		createdMenu = menuManager.createContextMenu(parent);
		return createdMenu;
	}

	@Override
	public Menu getMenu(Menu parent) {
		dispose();
		menuManager = SWTMenuBuilder.createMenuManager(menu, actionManager);
		createdMenu = new Menu(parent);
		for (IContributionItem item : menuManager.getItems()) {
			// Index -1 appends each item at the end of the new menu.
			item.fill(createdMenu, -1);
		}
		return createdMenu;
	}

	@Override
	public void dispose() {
		// The menu may already be disposed, for example together with its parent.
		if (createdMenu != null && !createdMenu.isDisposed()) {
			createdMenu.dispose();
		}
		createdMenu = null;
		if (menuManager != null) {
			menuManager.dispose();
			menuManager = null;
		}
	}
}
