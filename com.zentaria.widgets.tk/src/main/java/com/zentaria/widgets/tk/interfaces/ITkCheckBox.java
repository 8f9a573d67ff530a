package com.zentaria.widgets.tk.interfaces;


/**
 * A check box.
 */
public interface ITkCheckBox extends ITkStateButton {
}
