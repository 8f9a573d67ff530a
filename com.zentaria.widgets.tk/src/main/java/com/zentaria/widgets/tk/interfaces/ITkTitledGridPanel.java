package com.zentaria.widgets.tk.interfaces;


/**
 * A grid panel with a title.
 */
public interface ITkTitledGridPanel extends ITkGridPanel {
	String getTitle();
	void setTitle(String title);
}
