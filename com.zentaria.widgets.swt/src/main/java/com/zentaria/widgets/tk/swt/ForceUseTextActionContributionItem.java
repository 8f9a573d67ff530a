/*
 * Action contribution item that always switches to text-forced mode; the CsAction constructor
 * reaches the JFace action by casting its toolkit action to SWTAction.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.menus.CsMenu;

import org.eclipse.jface.action.IAction;

public class ForceUseTextActionContributionItem extends BaseActionContributionItem {
	public ForceUseTextActionContributionItem(IAction action, CsMenu.ItemIconSize iconSize) {
		super(action, iconSize);
		setMode(MODE_FORCE_TEXT);
	}
	
	public ForceUseTextActionContributionItem(CsAction pAction, CsMenu.ItemIconSize iconSize) {
		super(((SWTAction)pAction.getToolkitAction()).getAction(), iconSize);
		setMode(MODE_FORCE_TEXT);
	}
}
