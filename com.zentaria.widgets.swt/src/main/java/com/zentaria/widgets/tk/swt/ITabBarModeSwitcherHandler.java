/*
 * Callback notified when a tab bar switches between two named modes.
 */
package com.zentaria.widgets.tk.swt;

public interface ITabBarModeSwitcherHandler {
	void onModeSwitch(String fromMode, String toMode);
}
