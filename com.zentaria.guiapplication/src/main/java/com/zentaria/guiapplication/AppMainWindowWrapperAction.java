/*
 * Defines a large desktop action that stands in for a group of application operations, with one
 * wrapper type for the menu and one for the toolbar. Each operation ID is mapped to a window
 * action tag. The first of those actions that is enabled receives the trigger and supplies the
 * tooltip key and ribbon help key. When none is enabled, the inherited keys are used. The wrapper
 * itself records no undo step.
 */
package com.zentaria.guiapplication;

import com.zentaria.guiapplication.util.ApplicationActionContributor;
import com.zentaria.guimph.actions.MphDesktopAction;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionManager;

import java.util.Locale;

public class AppMainWindowWrapperAction extends MphDesktopAction {
	private final Type type;

	public AppMainWindowWrapperAction(Type mainWrapperType) {
		// The action tag comes from the enum constant's name, e.g. TOOLBAR gives
		// application_toolbar_wrapper, while the label and icon come from the constant's fields.
		super(mainWrapperType.getWrapperName(), mainWrapperType.txt, new CsIcon(mainWrapperType.icon));
		type = mainWrapperType;
	}

	protected void doAction() {
		// Triggers only the first enabled action among the wrapped operations, matching the
		// tooltip and help keys.
		CsActionManager mngr = getMainWindow().getActionManager();
		// Tags are tried in the order returned, and the loop stops at the first enabled action, so
		// at most one wrapped action fires per call.
		for (String tag : ApplicationActionContributor.windowActionTagsFromOperationIDs(type.ids)) {
			CsAction action = mngr.getAction(tag);
			if (action.isEnabled()) {
				action.triggerAction();
				break;
			}
		}
	}

	public UndoType getUndoType() {
		return UndoType.NONE;
	}

	public CsAction.ActionSize getPreferredSize() {
		return CsAction.ActionSize.LARGE;
	}

	@Override
	public String getEnhancedTooltipKey() {
		CsAction enabledAction = findEnabledAction();
		if (enabledAction != null) {
			return enabledAction.getEnhancedTooltipKey();
		}
		return super.getEnhancedTooltipKey();
	}

	@Override
	public String getRibbonHelpKey() {
		CsAction enabledAction = findEnabledAction();
		if (enabledAction != null) {
			// The help key is the enabled action's tag itself rather than that action's own ribbon
			// help key.
			return enabledAction.getTag();
		}
		return super.getRibbonHelpKey();
	}

	// First enabled action among the wrapped operations, or null if none is enabled
	private CsAction findEnabledAction() {
		CsActionManager mngr = getMainWindow().getActionManager();
		for (String tag : ApplicationActionContributor.windowActionTagsFromOperationIDs(type.ids)) {
			CsAction action = mngr.getAction(tag);
			if (action.isEnabled()) {
				return action;
			}
		}
		return null;
	}

	public static enum Type {
		MENU("Menu_bar", "app_main_menu.png", new AppOperationID[] { AppOperationID.MAIN_MENU,
				AppOperationID.FILE_MENU }), TOOLBAR("Toolbar", "app_main_toolbar.png", new AppOperationID[] {
						AppOperationID.MAIN_TOOLBAR, AppOperationID.RIBBON_TAB });

		private final String txt;
		private final String icon;
		private final AppOperationID[] ids;

		private Type(String txt, String icon, AppOperationID... operationIDs) {
			this.txt = txt;
			this.icon = icon;
			ids = operationIDs;
		}

		public String getWrapperName() {
			// Locale.ENGLISH keeps lower-casing independent of the default locale, so MENU always
			// yields application_menu_wrapper.
			return "application_" + name().toLowerCase(Locale.ENGLISH) + "_wrapper";
		}

		public AppOperationID[] getOperationIds() {
			return ids;
		}
	}
}
