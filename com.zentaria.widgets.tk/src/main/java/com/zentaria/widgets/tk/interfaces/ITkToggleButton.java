package com.zentaria.widgets.tk.interfaces;

import com.zentaria.widgets.CsIcon;

/**
 * A button that stays pressed until pressed again.
 */
public interface ITkToggleButton extends ITkStateButton {
	void setIcon(CsIcon icon);
	void setPreferredSize(int width, int height);
}
