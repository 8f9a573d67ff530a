/*
 * Adds actions by text, icon and command string, and enables or disables them together.
 */
package com.zentaria.widgets.tk.swt;

import org.eclipse.swt.graphics.Image;

public interface IActionContainer {
	void addAction(String text, Image icon, String actionCmd);
	void setActionsEnabled(boolean enabled);
}
