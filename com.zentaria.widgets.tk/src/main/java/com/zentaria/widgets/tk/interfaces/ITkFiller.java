package com.zentaria.widgets.tk.interfaces;

/**
 * An empty widget that takes up space in a layout.
 */
public interface ITkFiller extends ITkWidget {
}
