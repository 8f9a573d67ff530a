/*
 * A state button shown as a radio button that can carry an icon.
 */
package com.zentaria.widgets.tk.interfaces;

import com.zentaria.widgets.CsIcon;

/**
 * A radio button.
 */
public interface ITkRadioButton extends ITkStateButton {
	void setIcon(CsIcon icon);
}
