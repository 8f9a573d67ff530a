package com.zentaria.widgets.tk.interfaces;

/**
 * Something with margins around its content.
 */
public interface ITkHasMargins {
}
