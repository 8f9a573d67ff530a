package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenu;
import com.zentaria.widgets.menus.CsMenuAction;
import com.zentaria.widgets.menus.CsMenuItem;
import com.zentaria.widgets.menus.CsMenuItemContainer;
import com.zentaria.widgets.menus.CsMenuSection;
import com.zentaria.widgets.menus.CsMenuSeparator;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;

/**
 * Builds JFace menu managers from toolkit-neutral menus: submenus become menu managers, sections
 * are flattened into their parent, actions appear through their SWT actions, and separators are
 * dropped at the start and end of a menu and where two would follow each other.
 */
public class SWTMenuBuilder {

	/**
	 * A titled menu, with the menu's tag as id, for a menu bar.
	 */
	public static MenuManager createMenu(CsMenu menu, CsActionManager actionManager) {
		MenuManager manager = new MenuManager(getTitleWithMnemonic(menu), menu.getTag());
		fillMenu(menu, manager, actionManager);
		return manager;
	}

	/**
	 * An untitled menu, for a popup menu.
	 */
	public static MenuManager createMenuManager(CsMenu menu, CsActionManager actionManager) {
		MenuManager manager = new MenuManager();
		fillMenu(menu, manager, actionManager);
		return manager;
	}

	public static void updateMenuManager(CsMenu menu, MenuManager manager, CsActionManager actionManager) {
		fillMenu(menu, manager, actionManager);
		manager.update(true);
	}

	/**
	 * Empties the menu manager and fills it again from the menu.
	 */
	public static void fillMenu(CsMenu menu, IMenuManager manager, CsActionManager actionManager) {
		manager.removeAll();
		appendItems(manager, menu, actionManager);
	}

	public static void fillMenu(IMenuManager manager, CsMenu menu, CsActionManager actionManager) {
		fillMenu(menu, manager, actionManager);
	}

	private static void appendItems(IMenuManager manager, CsMenuItemContainer container, CsActionManager actionManager) {
		for (CsMenuItem item : container.getMenuItems()) {
			if (item instanceof CsMenu) {
				MenuManager subMenu = new MenuManager(getTitleWithMnemonic((CsMenu) item), item.getTag());
				appendItems(subMenu, (CsMenu) item, actionManager);
				// Submenus that end up empty, for example because every action is hidden, are left
				// out.
				if (subMenu.getItems().length > 0) {
					manager.add(subMenu);
				}
			} else if (item instanceof CsMenuSection) {
				appendItems(manager, (CsMenuItemContainer) item, actionManager);
			} else if (item instanceof CsMenuAction) {
				CsAction action = actionManager.getAction(((CsMenuAction) item).getActionInfo());
				if (action.isVisible()) {
					manager.add(((SWTAction) action.getToolkitAction()).getAction());
				}
			} else if (item instanceof CsMenuSeparator) {
				IContributionItem[] items = manager.getItems();
				if (items.length > 0 && !items[items.length - 1].isSeparator()) {
					manager.add(new Separator());
				}
			}
		}
		if (container instanceof CsMenu) {
			IContributionItem[] items = manager.getItems();
			if (items.length > 0 && items[items.length - 1].isSeparator()) {
				manager.remove(items[items.length - 1]);
			}
		}
	}

	/**
	 * Marks the first occurrence of the mnemonic in the title with '&', as JFace expects.
	 */
	private static String getTitleWithMnemonic(CsMenu menu) {
		String title = menu.getTitle();
		Character mnemonic = menu.getMnemonic();
		if (title == null || mnemonic == null) {
			return title;
		}
		int index = title.toLowerCase().indexOf(Character.toLowerCase(mnemonic));
		return index < 0 ? title : title.substring(0, index) + "&" + title.substring(index);
	}
}
