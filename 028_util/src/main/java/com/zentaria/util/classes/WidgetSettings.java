package com.zentaria.util.classes;

import java.util.ArrayList;
import java.util.List;

import com.zentaria.util.methods.ColorValue;

/**
 * Settings of a widget: its title and background color, and, for the documentation of a form,
 * the tags and texts of its dividers with the settings of its nested containers.
 */
public class WidgetSettings {

	private String title;
	private ColorValue backgroundColor;
	private final List<String> tags = new ArrayList<>();
	private final List<String> texts = new ArrayList<>();
	private final List<WidgetSettings> children = new ArrayList<>();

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

	/** Whether any setting is made. */
	public boolean isSpecified() {
		return title != null || backgroundColor != null || !tags.isEmpty() || !texts.isEmpty() || !children.isEmpty();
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
	}
}
