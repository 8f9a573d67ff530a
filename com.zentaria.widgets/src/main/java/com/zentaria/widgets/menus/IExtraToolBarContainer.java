package com.zentaria.widgets.menus;

/**
 * Interface for a container providing an extra tool bar.
 */
public interface IExtraToolBarContainer {
	/**
	 * The manager that holds the extra toolbar's content.
	 */
	public CsToolBarManager getToolBarManager();
	public boolean isExtraToolBarVisible();
}
