package com.zentaria.util.classes;

/**
 * Which widgets are blocked while a widget's action runs: none, the widget, its children, the
 * widget with all it contains, or the widget disabled.
 */
public enum WidgetBlockingMethod {
	DEFAULT, STANDARD, NEVER, NON_BLOCKING, CHILDREN, RECURSIVE, DISABLE
}
