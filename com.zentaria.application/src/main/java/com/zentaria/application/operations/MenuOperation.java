package com.zentaria.application.operations;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.util.methods.ArrayUtil;

/** A menu, a ribbon tab or section, or one of their items: what the main window's menus show. */
public class MenuOperation extends FeatureOperation {

	public MenuOperation(AppOperationID opId) {
		super(opId);
	}

	/**
	 * The nodes that the builder's tree menu of a menu offers (com.zentaria.guiapplication's AppFeatureDesignOperation.createContextMenu): those it
	 * holds (its items, toggle items, dividers and submenus; a tab its sections), but an event's method, which its event
	 * makes.
	 */
	@Override
	public String[] getContextOperations() {
		return ArrayUtil.difference(getAllowedSubOperations(), new String[] { AppOperationID.EVENT_METHOD.id() });
	}

	/** The icon of the menu: its own icon, else the icon of its node type. */
	public String getIconName(PropFeature feature) {
		String icon = feature.hasProperty(ApplicationUtil.ResourcePairs.ICON.getProp()) ? ApplicationUtil.ResourcePairs.ICON.get(feature) : "";
		return icon == null || icon.isEmpty() ? this.opId.getIcon() : icon;
	}
}
