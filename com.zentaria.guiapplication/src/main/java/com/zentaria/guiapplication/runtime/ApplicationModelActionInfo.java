/*
 * Holds the display settings of an action generated for an application model feature: description,
 * icon name, size, label setting, tooltip, keyboard accelerator and action type. newInstance reads
 * these from the feature's button info and the view utilities, and they are fixed once
 * constructed. recreateAction compares the stored icon with the icon on an existing action, so
 * callers can tell whether that action must be rebuilt.
 */
package com.zentaria.guiapplication.runtime;

import com.zentaria.application.data.ButtonInfoUtil;
import com.zentaria.guiapplication.util.ApplicationViewUtil;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;

/** Action info for an application model feature */
public class ApplicationModelActionInfo extends CsActionInfo {
	private final String description;
	private final String iconName;
	private final CsAction.ActionSize preferredSize;
	private final String labelSetting;
	private final String tooltip;
	private final CsAction.KeyboardAccelerator keyboardAccelerator;
	private final CsAction.ActionType actionType;

	public static ApplicationModelActionInfo newInstance(PropFeature method) {
		// Positions 0 to 5 of the button info give tag, description, icon name, label setting,
		// size name and tooltip. Position 4 must name an ActionSize constant, or valueOf throws
		// IllegalArgumentException.
		String[] attrs = ButtonInfoUtil.getButtonInfo(method, false);
		return new ApplicationModelActionInfo(attrs[0], attrs[1], attrs[2],
				CsAction.ActionSize.valueOf(attrs[4]), attrs[3], attrs[5],
				ApplicationViewUtil.createKeyboardAccelerator(method),
				ApplicationViewUtil.actionTypeFor(method));
	}

	public ApplicationModelActionInfo(String featureTag, String description, String iconName,
			CsAction.ActionSize preferredSize, String labelSetting, String tooltip,
			CsAction.KeyboardAccelerator keyboardAccelerator, CsAction.ActionType actionType) {
		super(ApplicationUtil.generateModelActionTag(featureTag), Type.CUSTOM);

		this.description = description;
		this.iconName = iconName;
		this.preferredSize = preferredSize;
		this.labelSetting = labelSetting;
		this.tooltip = tooltip;
		this.keyboardAccelerator = keyboardAccelerator;
		this.actionType = actionType;
	}

	public String getDescription() {
		return this.description;
	}

	public CsIcon getIcon() {
		// An empty icon name yields no icon. Each call builds a new CsIcon, so recreateAction
		// compares icons with equals rather than by identity.
		return this.iconName.length() > 0 ? new CsIcon(this.iconName) : null;
	}

	public CsAction.ActionSize getPreferredSize() {
		return this.preferredSize;
	}

	public String getLabelSetting() {
		return this.labelSetting;
	}

	public String getTooltip() {
		return this.tooltip;
	}

	public CsAction.KeyboardAccelerator getKeyboardAccelerator() {
		return this.keyboardAccelerator;
	}

	public CsAction.ActionType getActionType() {
		return this.actionType;
	}

	/**
	 * Returns true when the cached action's icon no longer matches: one side has an icon and the
	 * other not, or both differ. Always false while the action is being recreated.
	 */
	public boolean recreateAction(CsAction action) {
		if (recreatingAction) {
			return false;
		}
		CsIcon actionIcon = this.getIcon();
		CsIcon widgetIcon = action.getIcon();
		if (actionIcon != null && widgetIcon != null) {
			return !actionIcon.equals(widgetIcon);
		}
		return actionIcon != null || widgetIcon != null;
	}
}
