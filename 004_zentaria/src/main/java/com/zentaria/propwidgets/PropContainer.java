package com.zentaria.propwidgets;

/**
 * A widget that shows a group of properties and can redraw them from their current values.
 */
public interface PropContainer {
	void refresh();
}
