package com.zentaria.nativeutil.properties;

import com.zentaria.util.classes.StringSet;
import com.zentaria.util.classes.TagRegistry;
import com.zentaria.util.classes.WidgetSettings;

/**
 * Annotations as a widget edits them: settings of the widget, and the tags of the labels and
 * symbols that show the property.
 */
public class AnnotationData extends PropAnnotations {

	private final WidgetSettings widgetSettings = new WidgetSettings();
	private final StringSet labelTags = new StringSet();
	private final TagRegistry tagRegistry = new TagRegistry();

	public WidgetSettings getWidgetSettings() {
		return widgetSettings;
	}

	public StringSet getLabelTags() {
		return labelTags;
	}

	public TagRegistry getTagRegistry() {
		return tagRegistry;
	}
}
