/*
 * Lists the events an application form element can raise, each with a display description, and
 * derives tags from the constant name. findSupportedEvent maps a feature's operation id to its
 * event, falling back to OnDataChange only when the feature carries a property named by that
 * event's method tag, and returns null otherwise.
 */
package com.zentaria.model.application.util;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;

import java.util.Locale;

public enum ApplicationEvent {
	/**
	 * Available for any form element. Semantics is "On data change".
	 */
	OnDataChange ("On_data_change"),
	/**
	 * Specific to "graphics" forms element.
	 */
	OnPickingChanged("On_picking_changed"),
	FocusGained ("Focus_gained"),
	FocusLost ("Focus_lost"),
	OnLoad ("On_load"),
	OnClose ("On_close"),
	OnStartup ("On_startup"),
	OnShutdown ("About_to_shutdown"),
	/**
	 * Applicable for a subset of the form element types.
	 */
	OnClick ("#On click"),
	OnEvent ("#On event");

	private static final String actionTagPrefix = "application_local_method_action_";

	private final String description;

	ApplicationEvent(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Joins the prefix, the lowercased constant name and the method with no separator: OnClick
	 * with "run" ends in "onclickrun".
	 */
	public String getActionTag(String method) {
		return new StringBuilder(actionTagPrefix)
			.append(this.name().toLowerCase(Locale.ENGLISH))
			.append(method)
			.toString();
	}

	/**
	 * Lowercases only the first letter, so OnDataChange gives "onDataChange", the property name
	 * checked in findSupportedEvent.
	 */
	public String getMethodTag() {
		String n = this.name();
		return new StringBuilder(String.valueOf(Character.toLowerCase(n.charAt(0))))
			.append(n.substring(1))
			.toString();
	}

	public static ApplicationEvent findSupportedEvent(PropFeature feature) {
		AppOperationID id = AppOperationID.fromFeature(feature);
		if (id == null) {
			return null;
		}
		switch (id) {
			case ACTION_EVENT: return ApplicationEvent.OnEvent;
			case MENU_ITEM:
			case MENU_TOGGLE_ITEM:
			case TOOLBAR_ITEM:
			case TOOLBAR_TOGGLE_ITEM:
			case BUTTON: return ApplicationEvent.OnClick;
			case GRAPHICS: return ApplicationEvent.OnPickingChanged;
			default: {
				if (feature.hasProperty(ApplicationEvent.OnDataChange.getMethodTag())) {
					return ApplicationEvent.OnDataChange;
				}
				return null;
			}
		}
	}
}
