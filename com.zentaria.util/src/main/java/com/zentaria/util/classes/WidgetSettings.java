package com.zentaria.util.classes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.zentaria.util.methods.ColorValue;

/**
 * Settings of a widget: its title and background color, the label, text, symbol and string it is
 * shown with, and, for the documentation of a form, the tags and texts of its dividers with the
 * settings of its nested containers.
 */
public class WidgetSettings {

	private String title;
	private ColorValue backgroundColor;
	private final List<String> tags = new ArrayList<>();
	private final List<String> texts = new ArrayList<>();
	private final List<WidgetSettings> children = new ArrayList<>();
	private final Map<String, String> values = new LinkedHashMap<>();

	public WidgetSettings() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public ColorValue getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(ColorValue backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void addTag(String tag) {
		tags.add(tag);
	}

	public void addText(String text) {
		texts.add(text);
	}

	/** New settings for a nested container, kept as a child of these. */
	public WidgetSettings createChild() {
		WidgetSettings child = new WidgetSettings();
		children.add(child);
		return child;
	}

	/** The label the widget is shown with (of its row, or of the divider above it). */
	public WidgetSettings withLabel(String label) {
		values.put("label", label);
		return this;
	}

	public WidgetSettings withText(String text) {
		values.put("text", text);
		return this;
	}

	public WidgetSettings withSymbol(String symbol) {
		values.put("symbol", symbol);
		return this;
	}

	public WidgetSettings withString(String string) {
		values.put("string", string);
		return this;
	}

	/** How many of label, text, symbol and string are set. */
	public int size() {
		return values.size();
	}

	/** Takes over the settings made in the other settings; returns these. */
	public WidgetSettings addAll(WidgetSettings other) {
		merge(other);
		return this;
	}

	/** Whether any setting is made. */
	public boolean isSpecified() {
		return title != null || backgroundColor != null || !tags.isEmpty() || !texts.isEmpty() || !children.isEmpty() || !values.isEmpty();
	}

	/** Takes over the settings made in the other settings. */
	public void merge(WidgetSettings other) {
		if (other == null)
			return;
		if (other.title != null)
			title = other.title;
		if (other.backgroundColor != null)
			backgroundColor = other.backgroundColor;
		tags.addAll(other.tags);
		texts.addAll(other.texts);
		children.addAll(other.children);
		values.putAll(other.values);
	}
}
