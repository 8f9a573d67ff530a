package com.zentaria.widgets.tk.actionhandlers;

/**
 * Told when a toolkit widget is activated or deactivated.
 */
public interface IWidgetHandler {
	void activated();
	void deactivated();
	/** Size and position changes of the toolkit widget; widgets that do not follow them ignore them. */
	default void widgetResized() {
	}
	default void widgetMoved() {
	}
}
