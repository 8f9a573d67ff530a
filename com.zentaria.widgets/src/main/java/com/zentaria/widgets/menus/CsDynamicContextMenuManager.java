package com.zentaria.widgets.menus;

/**
 * Class to manage context menus. The management consists in dynamically rebuilding the context menu
 * depending on the context (e.g. mouse was over a geometry object, a plot, etc).
 *
 */
public abstract class CsDynamicContextMenuManager extends CsMenuManager {

	/**
	 * Rebuilds the Context Menu for the given context
	 * @param currentContext
	 */
	@Override
	public void rebuildMenus(final String currentContext) {
		// Clearing first means a context with no matching entries leaves the menu empty rather
		// than showing the previous context's items.
		clearMenus();
		rebuildMenusFor(currentContext);
	}

	/**
	 * All inheriting classes must implement this method to rebuild the view dependent menu
	 * @param currentContext
	 */
	abstract protected void rebuildMenusFor(final String currentContext);
}
