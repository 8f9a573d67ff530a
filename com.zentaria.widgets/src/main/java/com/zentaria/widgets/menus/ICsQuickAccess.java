/*
 * Describes an item offered for quick access by its tag, text, icon, description, and visible and
 * enabled state.
 */
package com.zentaria.widgets.menus;

import com.zentaria.widgets.CsIcon;

public interface ICsQuickAccess {
	public String getTag();

	public String getText();

	public CsIcon getIcon();

	public String getDescription();

	public boolean isVisible();

	public boolean isEnabled();
}
