package com.zentaria.util.classes;

/** The state a property's widget shows for its value: valid, with a warning, or with an error. */
public enum WidgetStatus {
	OK,
	WARNING,
	ERROR
}
