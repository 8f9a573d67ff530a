package com.zentaria.widgets.events;

/**
 * The interface class for listening to popup events.
 */
public interface ICsPopupListener {

	/**
	 * This method is called when the pop up menu becomes visible.
	 */
	public void popupShown();

	/**
	 * This method is called when the pop up menu becomes hidden.
	 */
	public void popupHidden();

	/**
	 * Called whenever the visibility of the popup list changes.
	 *
	 * @param isVisible If <code>true</code> the popup is now visible.
	 */
	public void popupVisibilityChanged(boolean isVisible);
}
