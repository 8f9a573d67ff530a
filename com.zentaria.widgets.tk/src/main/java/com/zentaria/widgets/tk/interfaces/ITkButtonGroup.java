package com.zentaria.widgets.tk.interfaces;

/**
 * A group of radio buttons of which one is selected.
 */
public interface ITkButtonGroup {
}
