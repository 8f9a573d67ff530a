/*
 * Declares how a toolkit fills tool bars: every add method takes the ItkContributionManager that
 * receives the item, together with item-specific arguments and, for most, a CsMenu.ItemIconSize.
 * configure and setContext take the same parameters, an action manager and a show-text flag.
 * clearManager and removeContributions act on one manager, while update and reset take no
 * arguments.
 */
package com.zentaria.widgets.tk.interfaces;

import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenu;
import com.zentaria.widgets.menus.CsMenuAction;
import com.zentaria.widgets.menus.CsMenuWithAction;

/**
 * Fills tool bars with actions, menus and separators.
 */
public interface ITkToolBarBuilder {
	void clearManager(ItkContributionManager manager);
	void configure(CsActionManager actionManager, boolean showText);
	void addMenuItem(ItkContributionManager manager, CsMenu menu, boolean asIcon, boolean showText, String group, CsMenu.ItemIconSize iconSize);
	void addSeparator(ItkContributionManager manager, String text, boolean visible, String toolbarName);
	void addGroupHeader(ItkContributionManager manager, String header, boolean showLabels, String group);
	void removeContributions(ItkContributionManager itkContributionManager);
	void update();
	void addMenu(ItkContributionManager parentManager, CsMenu item, boolean isVisible, boolean isEnabled, String toolbarName, CsMenu.ItemIconSize iconSize);
	void setContext(CsActionManager actionManager, boolean showText);
	void addAction(ItkContributionManager itkContributionManager, CsAction action, CsMenuAction menuAction, boolean enabled, String toolbarName, CsMenu.ItemIconSize iconSize);
	void addMenuWithAction(ItkContributionManager itkContributionManager, CsAction action, CsMenuWithAction actionMenu, CsMenu.ItemIconSize iconSize);
	void reset();
}
