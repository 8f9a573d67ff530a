package com.zentaria.widgets.tk.actionhandlers;

/**
 * Told when a section of a form is expanded or collapsed.
 */
public interface IFormEventHandler {
	void sectionExpanded(String sectionId);
	void sectionCollapsed(String sectionId);
}
