/*
 * Records a change to an action, such as enabled state, text, tooltip, icon, selection or
 * visibility, and turns it into an ACTION widget change. Each constructor chains to the last one,
 * which checks the tag and the type. toWidgetChange and getKey both use getContextName to pick the
 * tag from the action context.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.util.format.BooleanFormatter;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsActionContext;
import com.zentaria.widgets.actions.CsActionContext.Type;
import com.zentaria.widgets.changes.WidgetChange;
import com.zentaria.widgets.changes.WidgetChange.ChangeType;
import com.zentaria.widgets.changes.WidgetChange.WidgetType;

/**
 * RecorderActionCommand
 * 
 * Describes recording of a change to an action.
 * 
 * 
 *
 */
public class RecorderActionCommand extends RecorderCommand {
	private String tag;
	private String action;
	/**
	 * Holds the constructor's property argument; it is passed as the property of the widget change
	 * and is part of the key.
	 */
	private String widgetName2;
	private CsActionContext context;
	private RecordingType type;
	private CsIcon icon;
	private String[] extraValues;

	public RecorderActionCommand(String kind, String name, String tag, String property, CsActionContext context,
			RecordingType type, boolean isEnabled) {
		// The boolean is stored as its formatted string in action, so ENABLED changes carry the
		// state as text.
		this(kind, name, tag, property, context, type, BooleanFormatter.format(isEnabled));
	}

	public RecorderActionCommand(String kind, String name, String tag, String property, CsActionContext context,
			RecordingType type, String action) {
		this(kind, name, tag, property, context, type, action, null, null);
	}

	public RecorderActionCommand(String kind, String name, String tag, String property, CsActionContext context,
			RecordingType type, String action, String[] extraValues) {
		this(kind, name, tag, property, context, type, action, null, extraValues);
	}

	public RecorderActionCommand(String kind, String name, String tag, String property, CsActionContext context,
			RecordingType type, String action, CsIcon icon, String[] extraValues) {
		super(kind, name);

		// A null or empty tag and a null type are rejected here. context is not checked, but
		// toWidgetChange and getKey both dereference it.
		if (tag == null || tag.length() == 0) {
			throw new IllegalArgumentException("Widget tag must not be empty in recording.");
		}

		if (type == null) {
			throw new IllegalArgumentException("Widget recording type must not be null.");
		}

		this.tag = tag;
		this.widgetName2 = property;
		this.context = context;
		this.action = action;
		this.icon = icon;
		this.type = type;
		this.extraValues = extraValues;
	}

	@Override
	public String getTag3() {
		return null;
	}

	@Override
	protected WidgetChange toWidgetChange() {
		// Most cases carry the same three values: action, the context type name and the context's
		// tag. ICON puts "" in place of action and adds the icon.
		String actionTag = getContextName();

		switch (type) {
		case ENABLED:
			return new WidgetChange(kind, widgetName, tag, widgetName2, WidgetType.ACTION, ChangeType.ENABLE,
					new String[] { action, context.getType().name(), actionTag });
		case ENHANCED_TOOLTIP:
			// extraValues are appended after the three standard values. For example, extras
			// {"a","b"} give {action, type, tag, "a", "b"}.
			return new WidgetChange(kind, widgetName, tag, widgetName2, WidgetType.ACTION,
					ChangeType.ENHANCED_TOOLTIP,
					ArrayUtil.concat(new String[][] { { action, context.getType().name(), actionTag }, extraValues }),
					icon);
		case ICON:
			return new WidgetChange(kind, widgetName, tag, widgetName2, WidgetType.ACTION, ChangeType.ICON,
					new String[] { "", context.getType().name(), actionTag }, icon);
		case SELECT_ACTION:
			return new WidgetChange(kind, widgetName, tag, widgetName2, WidgetType.ACTION, ChangeType.SELECT,
					new String[] { action, context.getType().name(), actionTag });
		case TEXT:
			return new WidgetChange(kind, widgetName, tag, widgetName2, WidgetType.ACTION, ChangeType.TEXT,
					new String[] { action, context.getType().name(), actionTag });
		case TOOLTIP:
			// With extraValues, TOOLTIP passes them as a separate argument instead of appending
			// them, unlike ENHANCED_TOOLTIP.
			if (extraValues != null) {
			return new WidgetChange(kind, widgetName, tag, widgetName2, WidgetType.ACTION, ChangeType.TOOLTIP,
					new String[] { action, context.getType().name(), actionTag }, extraValues);
			} else {
				return new WidgetChange(kind, widgetName, tag, widgetName2, WidgetType.ACTION, ChangeType.TOOLTIP,
						new String[] { action, context.getType().name(), actionTag });	
			}
		case VISIBLE:
			return new WidgetChange(kind, widgetName, tag, widgetName2, WidgetType.ACTION, ChangeType.VISIBLE,
					new String[] { action, context.getType().name(), actionTag });
		}

		// Reached only for a type with no case above; each of the seven current constants has one.
		throw new RuntimeException(
				"No widget change translation found for RecorderBoolCommand." + type);
	}

	private String getContextName() {
		// A WIDGET context is identified by its sub-tag, and any other context by its tag.
		return context.getType() == Type.WIDGET ? context.getSubTag() : context.getTag();
	}

	@Override
	public String getKey() {
		String actionTag = getContextName();
		// The context segment is added only when non-null. Example: TEXT, tag "main", property
		// "save" and context tag "fileMenu" give "…RecorderActionCommand$TEXT$main$save$fileMenu";
		// with a null context tag the key ends at "$save".
		return getClass().getName() + "$" + type + "$" + tag + "$" + widgetName2
				+ (actionTag != null ? "$" + actionTag : "");
	}

	public static enum RecordingType {
		ENABLED, ENHANCED_TOOLTIP, ICON, SELECT_ACTION, TEXT, TOOLTIP, VISIBLE;
	}
}
