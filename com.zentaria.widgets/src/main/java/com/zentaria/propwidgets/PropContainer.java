package com.zentaria.propwidgets;

/**
 * A widget that shows a group of properties and can redraw them from their current values.
 */
public interface PropContainer {
	void refresh();

	/** Shows the title its annotation gives; a container that shows no title leaves it. */
	default void setTitle(String title) {
	}
}
