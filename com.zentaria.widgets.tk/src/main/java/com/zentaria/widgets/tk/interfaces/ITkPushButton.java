/*
 * A push button that adds an icon, a link style and a pressed look.
 */
package com.zentaria.widgets.tk.interfaces;

import com.zentaria.widgets.CsIcon;

/**
 * A push button.
 */
public interface ITkPushButton extends ITkAbstractButton {
	void setIcon(CsIcon icon);
	void setLinkStyle();
	void showPressed();
}
