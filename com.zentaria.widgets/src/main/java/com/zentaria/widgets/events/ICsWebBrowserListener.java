package com.zentaria.widgets.events;

/**
 * Interface for handling events in the web browser widget.
 */
public interface ICsWebBrowserListener {

	/**
	 * Called when the location of the web page changed.
	 *
	 * @param location the new URL location
	 */
	public void locationChanged(String location);

	/**
	 * Called when the title of the web page is changed.
	 *
	 * @param title the new title
	 */
	public void titleChanged(String title);

	/**
	 * Called when the page content changed.
	 * @param body the new page body
	 */
	public void pageChanged(String body);
}
