/*
 * Declares a tool bar peer whose content is reached through ItkContributionManager instances.
 */
package com.zentaria.widgets.tk.interfaces;

/**
 * A tool bar.
 */
public interface ITkToolBar extends ITkWidget {
	void setOrientation(int orientation);
	ItkContributionManager getContributionManager();
	void refresh();
	ItkContributionManager getNativeToolBar();
}
